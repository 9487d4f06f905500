/*
 * Stand-in for what the device and the host give the app under Robolectric: the ad server
 * stand-in running and set as ServerUrls.registerUrl (the setting that keeps every request on
 * loopback), the four tracks known to ShadowMediaPlayer, and the /sdcard/ folder for 3gp videos.
 */
package adserver;

import static org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo;

import android.content.Context;

import com.lanvavex.modiad.process.ServerUrls;

import galtarel.app.R;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class Host {

    public static final int[] TRACKS = { R.string.musicurl0, R.string.musicurl1, R.string.musicurl2, R.string.musicurl3 };

    /** Track i lasts 30 + 2i seconds and is prepared 100 ms after it is asked for. */
    public static AdServer start() throws IOException {
        AdServer server = new AdServer(0);
        server.start();
        ServerUrls.registerUrl = server.url() + "/register";
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < TRACKS.length; i++) {
            addMediaInfo(DataSource.toDataSource(app.getString(TRACKS[i])), new MediaInfo(30000 + 2000 * i, 100));
        }
        new File("/sdcard/").mkdirs();
        return server;
    }
}
