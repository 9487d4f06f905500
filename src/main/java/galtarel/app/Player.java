package galtarel.app;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * Streams one track and keeps the seek bar it was given on the track's position while it plays.
 */
public class Player implements MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	/**
	 * Bound to the main looper, so the seek bar is only touched on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	// Moves the bar once a second, as long as the track plays.
	private Runnable updateProgress = new Runnable() {
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Multiplied as a long: max 1000 at position 3,000,000 would overflow an int.
					// Unknown or zero durations are skipped.
					skbProgress.setProgress((int) ((long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration));
				}
				// Stops rescheduling once playback stops. The next onPrepared posts it again.
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
	}

	/**
	 * Starts the track once it is prepared.
	 */
	public void playUrl(String url) {
		try {
			// Resetting first lets the same player take a new URL in any state.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void onPrepared(MediaPlayer mp) {
		mp.start();
		handler.post(updateProgress);
	}
}
