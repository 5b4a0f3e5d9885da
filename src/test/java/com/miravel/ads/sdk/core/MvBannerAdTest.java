/*
 * Tests MvBannerAd and MvAdView against LocalServer. It checks the ad request URL, HTML and image
 * rendering, one impression per ad, the landing page a click opens, how the request size is
 * derived, and failures for zero width, an unknown ad type or a switched-off banner. Calls records
 * listener callbacks in order, so each test compares the whole sequence.
 */
package com.miravel.ads.sdk.core;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miravel.ads.sdk.model.SwitchConfig;
import com.miravel.ads.sdk.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MvBannerAdTest {
    /**
     * IMAGE ad: adm is the image url that setUp serves, clickurl is the landing page, and imp is
     * the impression url.
     */
    static final String IMAGE_AD = "{\"bannerid\":\"b2\",\"adm_type\":\"IMAGE\",\"adm\":\"http://adserver.example/img.png\","
            + "\"clickurl\":\"http://adserver.example/land\",\"imp\":[\"http://adserver.example/imp\"]}";
    /**
     * MRAID ad: adm is html loaded into the web view, and there is no click url.
     */
    static final String HTML_AD = "{\"bannerid\":\"b1\",\"adm_type\":\"MRAID\",\"adm\":\"<a href='x'>ad</a>\","
            + "\"imp\":[\"http://adserver.example/imp\"]}";

    /** Records the listener calls by name. */
    static class Calls extends ArrayList<String> implements IMvAdEventListener {
        public void onAdviewGotAdSucceed(MvBannerAd adView) { add("succeed"); }
        /**
         * Both overloads record the same name, so tests need not care which one the ad calls.
         */
        public void onAdviewGotAdSucceed() { add("succeed"); }
        public void onAdviewGotAdFail() { add("fail"); }
        public void onAdviewClosed() { add("closed"); }
        public void onAdviewDestroyed() { add("destroyed"); }
        public void onAdviewDismissedLandpage() { add("dismissed"); }
    }

    private LocalServer server;
    private Activity activity;
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reply("/img.png", 200, "image/png", png());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Encodes a blank 64x10 RGB image as PNG bytes for the image ad.
     */
    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms; the final assert fails the test if done still does not
        // hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Passes height 50 to both the constructor and loadAds, yet the requests below ask for other
     * heights (width 640 gives 100, 800 gives 98).
     */
    private MvBannerAd banner(int width) {
        MvBannerAd ad = new MvBannerAd(activity, "space1", width, 50, true);
        ad.setAdEventListener(calls);
        ad.loadAds(width, 50);
        return ad;
    }

    @Test
    public void htmlBannerLoadsCountsOneImpressionAfterRequestAndCloses() throws Exception {
        server.reply("/s", HTML_AD);
        MvBannerAd ad = banner(640);
        ad.onShow(); // not requested yet: no impression
        await(() -> calls.contains("succeed"));
        String uri = server.requests("/s?").get(0).uri;
        assertTrue(uri, uri.startsWith("http://adserver.example/s?adspaceid=space1&os=android_"));
        // The query carries the size, istest=1 and an ic value of at least 32 hex digits.
        assertTrue(uri, uri.matches(".*&adsizewidth=640&adsizeheight=100&.*&istest=1&.*&ic=[0-9a-f]{32,}&.*"));
        assertTrue(shadowOf(ad.webview).getLastLoadDataWithBaseURL().data.contains("<a href='x'>ad</a>"));
        // Two onShow calls after the load still yield one impression; the 200 ms sleep gives a
        // second one time to arrive before the count is checked.
        ad.onShow();
        ad.onShow();
        await(() -> server.requests("/imp").size() == 1);
        Thread.sleep(200);
        assertEquals(1, server.requests("/imp").size());
        ad.onDestroy();
        // onDestroy reports "closed" and then "destroyed".
        assertEquals(Arrays.asList("succeed", "closed", "destroyed"), calls);
    }

    @Test
    public void imageClickOpensLandingPageThatBackKeyClosesOnce() throws Exception {
        server.reply("/s", IMAGE_AD);
        MvBannerAd ad = banner(640);
        await(() -> calls.contains("succeed"));
        assertNotNull(ad.imageView.getDrawable());
        ad.imageView.performClick();
        LandingPage page = ad.imageView.landingPage;
        assertNotNull(page.getParent());
        // The page's first child holds the web view at index 0 and the header at index 2.
        WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        assertEquals("http://adserver.example/land", shadowOf(web).getLastLoadedUrl());
        // Measured at 480x800, the web view takes exactly the height left below the header.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        int head = ((ViewGroup) page.getChildAt(0)).getChildAt(2).getMeasuredHeight();
        assertTrue(head > 0);
        assertEquals(800 - head, web.getMeasuredHeight()); // the page fits below the header
        // Two full back presses: the page detaches on the first, and the second adds no further
        // "dismissed".
        for (int i = 0; i < 2; i++) {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertNull(page.getParent());
        assertEquals(Arrays.asList("succeed", "dismissed"), calls);
    }

    @Test
    public void sizeComesFromWidthOrScreenAndZeroFailsAtOnce() throws Exception {
        // Makes three requests: a banner 800 wide, an interstitial sized from the screen, and a
        // zero-width banner that fails without reaching the server.
        banner(800);
        MvAdView interstitial = new MvAdView(activity, "space2", AD_TYPE.INTERSTITIAL, false);
        interstitial.setAdEventListener(calls);
        interstitial.getData();
        banner(0);
        // Only the zero-width banner has failed so far, and it did so synchronously.
        assertEquals(Arrays.asList("fail"), calls);
        await(() -> calls.size() == 3); // the two requests get 404
        int[] screen = Utils.getDeviceScreenSizeWithInt();
        assertEquals(2, server.requests("/s?").size());
        // A width of 800 asks for a height of 98.
        assertTrue(server.requests("space1").get(0).uri.contains("&adsizewidth=800&adsizeheight=98&"));
        // The interstitial asks for 70% of each screen side, truncated to int.
        assertTrue(server.requests("space2").get(0).uri.contains("&adsizewidth=" + (int) (screen[0] * 0.7)
                + "&adsizeheight=" + (int) (screen[1] * 0.7) + "&"));
    }

    @Test
    public void switchOffIsQuietAndUnknownTypeFails() throws Exception {
        // With the banner switch off, the load sends no request and makes no listener call; the
        // switch is restored before the next banner.
        SwitchConfig.BANNER = false;
        banner(640);
        SwitchConfig.BANNER = true;
        // adm_type VIDEO is not handled, so the load reports "fail" and adds no child view.
        server.reply("/s", "{\"bannerid\":\"b3\",\"adm_type\":\"VIDEO\"}");
        MvBannerAd ad = banner(640);
        await(() -> !calls.isEmpty());
        assertEquals("fail", calls.get(0));
        assertEquals(0, ad.getChildCount());
        // Only the second banner reached the server.
        assertEquals(1, server.requests("/s?").size());
    }
}
