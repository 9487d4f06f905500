/*
 * The start: launches galtarelActivity as its host would, through Robolectric, with the ad
 * server stand-in running (Host), waits until the banner and the fullscreen ad are in, then
 * prints what the screen shows and writes target/screen.png, before and after the fullscreen
 * ad's close key. Run by the README's start command,
 * not by the default test run.
 */
package adserver;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavex.modiview.ModiView;

import galtarel.app.R;
import galtarel.app.galtarelActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdServer server = Host.start();
        galtarelActivity activity = Robolectric.buildActivity(galtarelActivity.class).setup().get();
        ModiView banner = activity.findViewById(R.id.banner);
        ModiView screen = activity.findViewById(R.id.screenmodiview);
        long end = System.currentTimeMillis() + 30000;
        while ((banner.shownViewId == -1 || screen.shownViewId == -1) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder out = new StringBuilder("Screen of " + activity.getTitle() + ":\n");
        describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ", out);
        for (ModiView space : new ModiView[] { banner, screen }) {
            out.append(space == banner ? "banner space: " : "fullscreen space: ")
                    .append(space.ad == null ? "no ad" : "ad " + space.ad.adId + ", layout " + space.ad.layoutType + ", click type " + space.ad.clickType)
                    .append(space.shownViewId == -1 ? ", nothing shown\n" : ", shown\n");
        }
        // Left: the screen with the fullscreen ad; right: after its close key, the banner below.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth() * 2, root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        screen.findViewById(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        canvas.translate(root.getWidth(), 0);
        root.draw(canvas);
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.append("screenshot: target/screen.png, with the fullscreen ad and after closing it\n");
        System.out.print(out);
        server.stop();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        String id = view.getId() > 0x7f000000 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        out.append(indent).append(view.getClass().getSimpleName()).append(id).append(" (").append(shown).append(')');
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
