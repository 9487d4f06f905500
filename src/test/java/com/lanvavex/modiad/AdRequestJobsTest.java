/*
 * Robolectric tests that run the ad SDK against the AppTestBase server and check what reaches the
 * server and the app. They cover registration storing the server's URLs, settings and cookies, and
 * manual and automatic requests carrying their space ids and screen sizes. They also check that
 * refreshes stop on pause, that display, click and check reports arrive, the fallback to the
 * default ad, failures reported to a listener, cache eviction, and start-up without a context.
 * Several tests change static state such as ProcessConfig.auth, ServerUrls.registerUrl and
 * ModiAD.timeoutMillis.
 */
package com.lanvavex.modiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessFlags;
import com.lanvavex.modiad.process.ProcessManager;
import com.lanvavex.modiad.process.ServerUrls;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiad.tool.FileNameUtil;
import com.lanvavex.modiview.ModiViewManage;

import galtarel.app.AppTestBase;
import galtarel.app.galtarelActivity;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestJobsTest extends AppTestBase {

    /** Records what the SDK reports to the app. */
    static class Recorder implements GetADListener {
        /**
         * Volatile because the test polls these fields while the SDK may set them from another
         * thread.
         */
        volatile Exception initError, manualFailure, permissionFailure;
        volatile ModiAD manualAd;
        volatile String defaultDisplay;

        public void onModiADInitError(Exception e) { initError = e; }
        public void onAutoGetAdSecceed(String classCode, ModiAD adData) { }
        public void onAutoGetAdFaild(String classCode, ModiAD adData, Exception e) { }
        public void onManualGetAdSecceed(ModiAD adData) { manualAd = adData; }
        public void onManualGetAdFaild(ModiAD adData, Exception e) { manualFailure = e; }
        public void onManualGetDefaultDisplaySecceed(String classCode) { defaultDisplay = classCode; }
        public void onManualGetDefaultDisplayFaild(String classCode) { }
        public void onPermissionFaild(Exception e) { permissionFailure = e; }
    }

    /**
     * Returns null while the space holds no ad, so waitFor conditions can call it before the first
     * ad arrives.
     */
    private String adId(com.lanvavex.modiview.ModiView space) {
        return space.ad == null ? null : space.ad.adId;
    }

    private long bannerRequests() {
        // Counts under the log's lock. The prefix matches requests for the banner space only, not
        // the fullscreen ones.
        synchronized (server.log) {
            return server.log.stream().filter(line -> line.startsWith("/ads?publisherid=YOUR_BANNER")).count();
        }
    }

    /** The live handler threads of the ad processes. */
    private static Set<Thread> processThreads() {
        // Finds the threads by name prefix, so comparing the sets from before and after a test
        // shows which process threads are still alive.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("processHandlerThread"))
                .collect(Collectors.toSet());
    }

    @Test
    public void theFirstRequestRegistersAndKeepsTheServersSettingsAndCookies() throws Exception {
        launch();
        waitFor("the first banner", () -> banner.ad != null);
        String base = server.url();
        // Each URL is the test server's base plus its path, which shows the values came from the
        // registration answer.
        assertEquals(base + "/ads", ServerUrls.adsUrl);
        assertEquals(base + "/ass", ServerUrls.assUrl);
        assertEquals(base + "/acs", ServerUrls.acsUrl);
        assertEquals(base + "/cas", ServerUrls.casUrl);
        assertEquals(base + "/dds", ServerUrls.ddsUrl);
        // These are the values that the test server's registration answer carries.
        assertEquals("refresh interval", 2, ProcessConfig.refreshInterval);
        assertEquals("auth flags", 3, ProcessConfig.auth);
        assertNotNull(ProcessConfig.pid);
        // Later requests must send both cookies back in the form "PID=...;SID=...;".
        assertTrue("later requests send the cookies back", served("PID=" + ProcessConfig.pid + ";SID=" + ProcessConfig.sid + ";"));
    }

    @Test
    public void theManualFullscreenRequestGoesOutAsAskedAndIsPutIntoTheScreenSpace() throws Exception {
        launch();
        // shownViewId stays -1 until a view has been put into the space.
        waitFor("the fullscreen ad", () -> screen.shownViewId != -1);
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals("21", screen.ad.adId);
        assertEquals(ModiAD.FULLSCREEN_SPACE, screen.ad.spaceType);
        // The space id and the 480 by 800 size go in the query string, and the space type and key
        // go in the form body in the order buildAdRequest writes them.
        assertTrue(served("/ads?publisherid=YOUR_FULLSCREEN_SPACE_ID&screenX=480&screenY=800&"));
        assertTrue(served("spacetype=1&key=YOUR_FULLSCREEN_SPACE_ID"));
        // Running the activity through stop and start again must send a new request, which is
        // answered with ad 22.
        controller.pause().stop().restart().start().resume();
        waitFor("the next fullscreen ad after a new start", () -> "22".equals(screen.ad.adId));
    }

    @Test
    public void theAutomaticBannerIsPutInRefreshedAndStoppedByPause() throws Exception {
        launch();
        waitFor("the first banner", () -> "11".equals(adId(banner)));
        // The banner request carries the banner view's measured width and height.
        assertTrue(served("/ads?publisherid=YOUR_BANNER_SPACE_ID&screenX=" + banner.getWidth() + "&screenY=" + banner.getHeight() + "&"));
        assertTrue(served("spacetype=2&key=YOUR_BANNER_SPACE_ID"));
        waitFor("the refresh", () -> "12".equals(adId(banner)));
        controller.pause();
        // Half a second lets a request already under way finish before the count is taken; no
        // further banner request may arrive in the 4.5 s that follow.
        idle(500);
        long requests = bannerRequests();
        Thread.sleep(4500);
        idle(100);
        assertEquals(requests, bannerRequests());
    }

    @Test
    public void manualRequestsNeedTheAuthFlagsThatRegistrationGives() throws Exception {
        Recorder recorder = new Recorder();
        ModiADManager.getInstans().setGetADListener(recorder);
        // Before launch nothing has registered, so the call must fail at once with a permission
        // failure.
        ModiADManager.getInstans().getModiDefaultDispalyManual(null);
        assertNotNull("no flag before registration", recorder.permissionFailure);
        launch();
        waitFor("registration", ProcessConfig::isRunning);
        ModiADManager.getInstans().setGetADListener(recorder);
        // After registration the server's flags allow the default display, which is fetched from
        // /dds.
        ModiADManager.getInstans().getModiDefaultDispalyManual(null);
        waitFor("the default display", () -> recorder.defaultDisplay != null);
        assertTrue(served("/dds?"));
        recorder.permissionFailure = null;
        // Narrowing auth to the default-display flag alone must refuse a manual fullscreen
        // request.
        ProcessConfig.auth = ProcessFlags.FLAG_DEFAULT_DISPLAY;
        ModiADManager.getInstans().getModiADManual(null, ModiAD.FULLSCREEN_SPACE, 480, 800, screen.getModiViewId());
        assertNotNull("no manual ads without their flag", recorder.permissionFailure);
    }

    @Test
    public void theDisplayAndClickReportsReachTheServerAndTheirProcessesEnd() throws Exception {
        // Threads alive before launch are left out of the final check.
        Set<Thread> before = processThreads();
        launch();
        waitFor("the first banner", () -> "11".equals(adId(banner)));
        waitFor("the display report", () -> served("/ass?publisherid=YOUR_BANNER_SPACE_ID&adid=11&"));
        // Clicking the shown view must send the click report for ad 11.
        banner.findViewById(banner.shownViewId).performClick();
        waitFor("the click report", () -> served("/acs?publisherid=YOUR_BANNER_SPACE_ID&adid=11&"));
        controller.pause();
        // After pause, only threads from before or threads named ADSMenual, AMS or DDS may remain,
        // so the report threads must have ended.
        waitFor("the threads of the reports and the stopped slot to end", () -> processThreads().stream()
                .allMatch(t -> before.contains(t) || t.getName().matches(".*(ADSMenual|AMS|DDS).*")));
    }

    @Test
    public void anExpiredAdIsCheckedAndPutInWhenTheServerAcceptsIt() throws Exception {
        launch();
        waitFor("the first banner", () -> "11".equals(adId(banner)));
        // A short timeout makes the next refreshed ad count as expired before it is put in.
        ModiAD.timeoutMillis = 400;
        long requests = bannerRequests();
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s until a new banner request shows up in the log.
        while (bannerRequests() == requests && System.currentTimeMillis() < end) {
            Thread.sleep(20); // the main looper rests, so the refreshed ad waits past its timeout
        }
        // Waits past the 400 ms timeout, so the ad answering that request has expired by the time
        // it is handled.
        Thread.sleep(800);
        waitFor("the checked banner", () -> "12".equals(adId(banner)));
        // The expired ad 12 must have been checked through /cas and, once accepted, shown.
        assertTrue(served("/cas?publisherid=YOUR_BANNER_SPACE_ID&adid=12&"));
    }

    @Test
    public void theDefaultAdIsShownWhenAnAutomaticRequestFails() throws Exception {
        launch();
        waitFor("the first banner", () -> "11".equals(adId(banner)));
        // loaded is false for the ad the server sent and becomes true once the default ad takes
        // its place.
        assertFalse(banner.ad.loaded);
        // Stopping the server makes the next automatic refresh fail.
        server.stop();
        waitFor("the default ad", () -> banner.ad.loaded);
        // The default shown is ad 11 again, now marked loaded, with its view in the space.
        assertEquals("11", banner.ad.adId);
        assertNotNull(banner.findViewById(banner.shownViewId));
    }

    @Test
    public void aFailingRegistrationIsReportedToTheManualRequest() throws Exception {
        // A registration URL the server does not serve makes registration fail.
        ServerUrls.registerUrl = server.url() + "/no-such-page";
        // The listener is set between create and start, so it is in place before start leads to
        // the failing request.
        controller = Robolectric.buildActivity(galtarelActivity.class).create();
        Recorder recorder = new Recorder();
        ModiADManager.getInstans().setGetADListener(recorder);
        controller.start();
        waitFor("the failure", () -> recorder.manualFailure != null);
        assertEquals(null, recorder.manualAd);
    }

    @Test
    public void anEvictedAdsVideoIsDeletedFromTheCard() throws Exception {
        // The video's cache file is "/sdcard/" plus the UUID name of its URL plus ".3gp".
        AdCacheManager.initDirectories(RuntimeEnvironment.getApplication());
        String video = server.url() + "/res/15-clip.3gp";
        AdCacheManager.saveAdResource(video, new byte[] { 1 });
        File file = new File("/sdcard/" + FileNameUtil.toFileName(video) + ".3gp");
        assertTrue(file.isFile());
        // The config names the video as the target of a click of type 105, which ties the file to
        // that ad config.
        String config = "<root><resp><code>0</code></resp><defaultAD><ad id=\"15\" space=\"2\"><resource><click type=\"105\">"
                + "<adTargetUrl>" + video + "</adTargetUrl></click></resource></ad></defaultAD></root>";
        for (int i = 15; i < 24; i++) { // the ninth evicts the first
            AdCacheManager.saveAdConfig(String.valueOf(i), config);
        }
        // Evicting the config that names the video must also delete its file.
        assertFalse(file.exists());
    }

    @Test
    public void aStartWithoutTheApplicationContextReportsAnInitErrorAndAStopForAGoneProcessIsDropped() throws Exception {
        Recorder recorder = new Recorder();
        ModiADManager.getInstans().setGetADListener(recorder);
        // With no application context set, this message must end in onModiADInitError and must
        // leave the context unset.
        ProcessManager.obtainMessage(10, null).sendToTarget();
        waitFor("the init error", () -> recorder.initError != null);
        assertEquals(null, ModiViewManage.applicationContext);
        // This message names a process that does not exist.
        ProcessManager.obtainMessage(16, new StepMessageData("gone", 1001, "no-such-space")).sendToTarget();
        CountDownLatch handled = new CountDownLatch(1);
        // Posting to the manager's own handler thread, read through reflection, and waiting up to
        // 5 s shows that the thread still handles messages after the dropped one.
        new Handler(((HandlerThread) field(ProcessManager.class, null, "handlerThread")).getLooper()).post(handled::countDown);
        assertTrue("the manager thread goes on", handled.await(5, TimeUnit.SECONDS));
    }
}
