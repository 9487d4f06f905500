package galtarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiview.ModiViewManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GaltarelActivityTest extends AppTestBase {

    private int shownImage() {
        return shadowOf(((ImageView) activity.findViewById(R.id.imageViewMain)).getDrawable()).getCreatedFromResId();
    }

    private Player player() throws Exception {
        return (Player) field(galtarelActivity.class, activity, "player");
    }

    @Test
    public void mainScreenShowsTracksControlsAndBothAdSpaces() {
        launch();
        int[] radios = { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3 };
        int[] names = { R.string.musicname0, R.string.musicname1, R.string.musicname2, R.string.musicname3 };
        for (int i = 0; i < radios.length; i++) {
            assertEquals(activity.getString(names[i]), ((RadioButton) activity.findViewById(radios[i])).getText().toString());
        }
        assertTrue(((RadioButton) activity.findViewById(R.id.radio0)).isChecked());
        assertEquals(R.drawable.greatdj, shownImage());
        assertEquals("Play", ((Button) activity.findViewById(R.id.btnPlayUrl)).getText().toString());
        assertEquals("Pause", ((Button) activity.findViewById(R.id.btnPause)).getText().toString());
        assertTrue(activity.findViewById(R.id.skbProgress) instanceof SeekBar);
        assertSame(banner, ModiViewManage.getInstans().getModiView("YOUR_BANNER_SPACE_ID"));
        assertSame(screen, ModiViewManage.getInstans().getModiView("YOUR_FULLSCREEN_SPACE_ID"));
        assertEquals(ModiAD.BANNER_SPACE, banner.spaceType);
        assertEquals(ModiAD.FULLSCREEN_SPACE, screen.spaceType);
    }

    @Test
    public void tappingTheImageShowsTheNextOneAndWrapsAfterTheLast() {
        launch();
        int count = activity.drawableImages.size();
        assertEquals("every drawable but icon and bg", 8, count);
        for (int i = 1; i <= count; i++) {
            activity.findViewById(R.id.imageViewMain).performClick();
            assertEquals(activity.drawableImages.get(i % count).value, shownImage());
        }
    }

    @Test
    public void aTracksRadioButtonShowsItsImageAndPlayUsesItsUrl() throws Exception {
        launch();
        activity.findViewById(R.id.radio2).performClick();
        assertEquals(R.drawable.aliali, shownImage());
        activity.findViewById(R.id.btnPlayUrl).performClick();
        assertEquals(DataSource.toDataSource(activity.getString(R.string.musicurl2)), shadowOf(player().mediaPlayer).getDataSource());
    }

    @Test
    public void playPlaysTheTrackWhileTheBarFollowsAndPauseLetsPlayAgain() throws Exception {
        launch();
        Button play = activity.findViewById(R.id.btnPlayUrl);
        SeekBar bar = activity.findViewById(R.id.skbProgress);
        play.performClick();
        assertFalse(play.isEnabled());
        idle(200);
        assertTrue(player().mediaPlayer.isPlaying());
        assertEquals(0, bar.getProgress());
        idle(3000);
        assertEquals("3 s of the 30 s track", 10, bar.getProgress(), 1);
        activity.findViewById(R.id.btnPause).performClick();
        assertFalse(player().mediaPlayer.isPlaying());
        assertTrue(play.isEnabled());
    }

    @Test
    public void draggingTheBarMovesTheTrackToThatPlace() throws Exception {
        launch();
        SeekBar bar = activity.findViewById(R.id.skbProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 30, true);
        drag.onStopTrackingTouch(bar); // nothing plays yet
        activity.findViewById(R.id.btnPlayUrl).performClick();
        idle(200);
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 50, true);
        drag.onStopTrackingTouch(bar);
        idle(1);
        assertEquals("half of the 30 s track", 15000, player().mediaPlayer.getCurrentPosition(), 200);
    }

    @Test
    public void backOpensTheExitDialogAndCancelKeepsTheAppOpen() {
        launch();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
