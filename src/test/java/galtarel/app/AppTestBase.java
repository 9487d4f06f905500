package galtarel.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import adserver.AdServer;
import adserver.Host;

import com.lanvavex.modiad.ModiADManager;
import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.AmsProcess;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessManager;
import com.lanvavex.modiad.process.ServerUrls;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiad.tool.AdData;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.click.CoverDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts every test as the app starts fresh: the SDK's singletons and shared settings cleared,
 * the host stand-in (ad server, tracks, /sdcard/) up.
 */
public abstract class AppTestBase {
    protected AdServer server;
    protected ActivityController<galtarelActivity> controller;
    protected galtarelActivity activity;
    protected ModiView banner;
    protected ModiView screen;

    @Before
    public void freshStart() throws Exception {
        HandlerThread managerThread = (HandlerThread) field(ProcessManager.class, null, "handlerThread");
        if (managerThread != null) {
            managerThread.quit();
        }
        for (Object[] f : new Object[][] { { ProcessManager.class, "instance" }, { ProcessManager.class, "handler" },
                { ProcessManager.class, "handlerThread" }, { AmsProcess.class, "instance" }, { ModiADManager.class, "instance" },
                { ModiViewManage.class, "modiViewManage" }, { ModiViewManage.class, "handler" }, { ModiViewManage.class, "applicationContext" },
                { AdCacheManager.class, "instance" }, { AdCacheManager.class, "cachedFileQueue" }, { ProcessConfig.class, "pendingAd" },
                { ProcessConfig.class, "pid" }, { ProcessConfig.class, "sid" }, { AdData.class, "sid" },
                { AdData.class, "pid" }, { CoverDialog.class, "dialog" }, { ServerUrls.class, "arsUrl" },
                { ServerUrls.class, "ddsUrl" }, { ServerUrls.class, "casUrl" }, { ServerUrls.class, "acsUrl" },
                { ServerUrls.class, "assUrl" }, { ServerUrls.class, "adsUrl" } }) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ProcessConfig.setRunning(false);
        ProcessConfig.auth = 0;
        ProcessConfig.refreshInterval = 5;
        ProcessConfig.publisherId = "";
        ModiAD.timeoutMillis = 5000;
        server = Host.start();
    }

    @After
    public void stopApp() throws Exception {
        if (controller != null) {
            controller.close(); // as a user leaves it, so its automatic put-in stops
        }
        HandlerThread managerThread = (HandlerThread) field(ProcessManager.class, null, "handlerThread");
        if (managerThread != null) {
            managerThread.quitSafely(); // once it has handled what the app sent it
            managerThread.join(5000);
        }
        server.stop();
    }

    protected galtarelActivity launch() {
        controller = Robolectric.buildActivity(galtarelActivity.class).setup();
        return started();
    }

    protected galtarelActivity started() {
        activity = controller.get();
        banner = activity.findViewById(R.id.banner);
        screen = activity.findViewById(R.id.screenmodiview);
        return activity;
    }

    /** Lets the app's threads and the main looper run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
            Thread.sleep(20);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected boolean served(String request) {
        synchronized (server.log) {
            return server.log.stream().anyMatch(line -> line.contains(request));
        }
    }

    protected static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
