/*
 * Robolectric tests of how put-in ads become views: each banner and fullscreen layout the test
 * server sends, what a click opens, how covers and dialogs close, and how failed conversions reach
 * a PutInADListener. Banner ads arrive in order from 11 to 15 and fullscreen ads from 21 to 23,
 * with the comment at each wait naming the layout and click type. Views are found through the ID
 * constants of AbstractViewConverter.
 */
package com.lanvavex.modiview;

import static com.lanvavex.modiview.convert.AbstractViewConverter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvavex.modiad.ModiADManager;
import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.message.StepMessageData;
import com.lanvavex.modiad.tool.FileNameUtil;
import com.lanvavex.modiview.convert.ConverToViewListener;

import galtarel.app.AppTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdViewJobsTest extends AppTestBase {

    /** Records the conversions and put-ins that the view side reports. */
    static class Recorder implements PutInADListener {
        /**
         * A list, so a test can check both how many failures came and of which kind.
         */
        final List<Integer> convertFailures = new ArrayList<>();
        volatile Exception putInFailure;

        public void onPutInFial(String label, ModiAD ad, Exception e) { putInFailure = e; }
        public void onPutInSecceed(String label, ModiAD ad) { }
        public void OnConverToViewFial(int type, ModiAD ad, boolean full, Exception e) { convertFailures.add(type); }
        public void OnConverToViewSecceed(View view, ModiAD ad, boolean full) { }
        public void goOtherApp(ModiView modiView) { }
        public void hasCoverScreen(ModiView modiView) { }
        public void isGoingCoverScreen(ModiView modiView) { }
    }

    private void waitForAd(ModiView space, String id) throws InterruptedException {
        // Layout 6 shows in a dialog, so for it the ad id alone is enough; every other layout must
        // also have put a view into the space.
        waitFor("ad " + id, () -> space.ad != null && id.equals(space.ad.adId) && (space.ad.layoutType == 6 || space.shownViewId != -1));
    }

    private static int imageHeight(View view) {
        // The height of the background bitmap tells which cached image a view shows.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getHeight();
    }

    private Dialog clickBanner() {
        banner.findViewById(banner.shownViewId).performClick();
        idle(10);
        // Returns the newest dialog, which is the cover this click opened when it opened one.
        return ShadowDialog.getLatestDialog();
    }

    private void closeCover(Dialog cover) {
        // View id 1 in a cover is its close key; closing must also clear the banner's coverShowing
        // flag.
        cover.findViewById(1).performClick();
        idle(10);
        assertFalse(cover.isShowing());
        assertFalse(banner.coverShowing);
    }

    private String resourceUrl(String name) {
        return server.url() + "/res/" + name;
    }

    @Test
    public void eachBannerLayoutShowsInItsSpaceAndItsClickActsByClickType() throws Exception {
        launch();
        waitForAd(banner, "11"); // 1 image banner, 101 big-image cover
        View strip = banner.findViewById(ID_BASE);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Colours are compared without their alpha, which is checked on its own as 230.
        assertEquals(Color.parseColor("#263238") & 0xFFFFFF, ((ColorDrawable) strip.getBackground()).getColor() & 0xFFFFFF);
        assertEquals(230, strip.getBackground().getAlpha());
        // 48 here, and 400 for the cover, are the heights of the served images, read back from the
        // cache.
        assertEquals("the banner image from the cache", 48, imageHeight(banner.findViewById(ID_IMAGE_BANNER_VIEW)));
        Dialog cover = clickBanner();
        assertTrue(cover.isShowing());
        assertEquals("the big image from the cache", 400, imageHeight(cover.findViewById(ID_BIG_IMAGE_VIEW)));
        closeCover(cover);

        waitForAd(banner, "12"); // 2 logo with two texts, 102 dialer
        TextView first = banner.findViewById(ID_TITLE_ALT);
        assertEquals("Call us today", first.getText().toString());
        assertEquals("Free delivery in town", ((TextView) banner.findViewById(ID_DESCRIPTION_ALT)).getText().toString());
        // The size 14 is in sp, so the expected pixel size is scaled by the display's
        // scaledDensity.
        assertEquals(14f * activity.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01);
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFD54F"), first.getLinkTextColors().getDefaultColor());
        assertEquals("the logo from the cache", 40, imageHeight(banner.findViewById(ID_ICON_SECOND)));
        assertEquals(View.VISIBLE, banner.findViewById(ID_ICON_ALT).getVisibility());
        clickBanner();
        // A dialer click starts an ACTION_DIAL activity for the number instead of opening a cover.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        waitForAd(banner, "13"); // 3 two texts with the click type's icon, 104 SMS
        assertEquals("Text us a word", ((TextView) banner.findViewById(ID_TITLE)).getText().toString());
        assertEquals("And win a ticket", ((TextView) banner.findViewById(ID_DESCRIPTION)).getText().toString());
        assertNotNull(banner.findViewById(ID_ICON).getBackground());
        clickBanner();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        // The SMS text goes in the sms_body extra.
        assertEquals("hello", sms.getStringExtra("sms_body"));

        waitForAd(banner, "14"); // 4 web banner, 103 web cover
        WebView web = banner.findViewById(ID_WEB_BANNER_VIEW);
        assertEquals(server.url() + "/page", shadowOf(web).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns true and loads the link in the same web view.
        assertTrue("a link stays in the banner", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/next"));
        assertEquals(server.url() + "/next", shadowOf(web).getLastLoadedUrl());
        cover = clickBanner();
        assertEquals(server.url() + "/page", shadowOf((WebView) cover.findViewById(ID_WEB_VIEW)).getLastLoadedUrl());
        closeCover(cover);

        waitForAd(banner, "15"); // 1 image banner, 105 video cover
        cover = clickBanner();
        // The cover plays the cached copy named by FileNameUtil, which must exist on the card.
        String video = "/sdcard/" + FileNameUtil.toFileName(resourceUrl("15-clip.3gp")) + ".3gp";
        assertEquals(video, shadowOf((VideoView) cover.findViewById(ID_VIDEO_VIEW)).getVideoPath());
        assertTrue(new File(video).isFile());
        closeCover(cover);
    }

    @Test
    public void eachFullscreenLayoutShowsAndTheCloseKeyEmptiesTheSpace() throws Exception {
        launch();
        waitForAd(screen, "21"); // 5 big image
        assertEquals(View.VISIBLE, screen.findViewById(ID_BIG_IMAGE).getVisibility());
        assertEquals(400, imageHeight(screen.findViewById(ID_BIG_IMAGE_VIEW)));

        // Each manual request replaces the fullscreen ad with the next one.
        ModiADManager.getInstans().getModiADManual(null, ModiAD.FULLSCREEN_SPACE, 480, 800, screen.getModiViewId());
        waitForAd(screen, "22"); // 6 video, in its dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String video = "/sdcard/" + FileNameUtil.toFileName(resourceUrl("22.3gp")) + ".3gp";
        VideoView player = dialog.findViewById(ID_VIDEO_VIEW);
        assertEquals(video, shadowOf(player).getVideoPath());
        // The height of 240 comes from the video size given in the display.
        assertEquals("the display's video size", 240, player.getLayoutParams().height);
        // View id 0 is the dialog's close key.
        dialog.findViewById(0).performClick();
        assertFalse(dialog.isShowing());

        ModiADManager.getInstans().getModiADManual(null, ModiAD.FULLSCREEN_SPACE, 480, 800, screen.getModiViewId());
        waitForAd(screen, "23"); // 7 web page
        assertEquals(server.url() + "/page", shadowOf((WebView) screen.findViewById(ID_WEB_VIEW)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(ID_WEB).getVisibility());

        // The space's close key removes all of its child views.
        screen.findViewById(0).performClick();
        idle(10);
        assertEquals(0, screen.getChildCount());
    }

    @Test
    public void aFailedConversionIsReportedOnceWithItsKind() throws Exception {
        launch();
        waitForAd(banner, "11");
        Recorder recorder = new Recorder();
        ModiViewManage.getInstans().setPutInListener(recorder);
        ModiAD ad = banner.ad;
        // An unparsable BackColor must make the conversion fail with an error, not with an
        // unsupported type.
        ad.backupDisplay.extras.putString("BackColor", "no colour");
        // A load time of now and a put-in message sent straight to ModiViewManage replay the ad
        // into the banner.
        ad.setLoadTime(System.currentTimeMillis());
        StepMessageData data = new StepMessageData();
        data.ad = ad;
        data.label = banner.getModiViewId();
        ModiViewManage.obtainMessage(ModiViewManage.MSG_PUT_IN, data).sendToTarget();
        idle(10);
        // Exactly one failure is recorded, so the error is not reported twice, and the put-in
        // listener hears of it as well.
        assertEquals(1, recorder.convertFailures.size());
        assertFalse("an error is not an unsupported type", recorder.convertFailures.contains(ConverToViewListener.FialType_ADTypeSupport));
        assertNotNull(recorder.putInFailure);
        recorder.convertFailures.clear();
        ad.layoutType = 99; // a layout no converter takes
        ModiViewManage.obtainMessage(ModiViewManage.MSG_PUT_IN, data).sendToTarget();
        idle(10);
        // An unknown layout is reported once, as FialType_ADTypeSupport.
        assertEquals(Arrays.asList(ConverToViewListener.FialType_ADTypeSupport), recorder.convertFailures);
    }
}
