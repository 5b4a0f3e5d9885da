/*
 * Walks one MvBannerAd through an image ad and then an HTML ad, printing what the listener, the
 * views and the server saw after each step instead of asserting. It borrows the ad fixtures, the
 * PNG, the Calls recorder and await from MvBannerAdTest, so changes there carry over here.
 */
package com.miravel.ads.sdk.core;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's part for the Miravel banner library: loads an image banner, shows it, opens and closes its
 * landing page, then loads an HTML banner into the same view and destroys it. The ad server is LocalServer.
 * It sits in the library's package because MvBannerAd's constructor and loadAds are package-private.
 * Run: mvn test -Dtest='com.miravel.ads.sdk.core.MiravelExample'
 */
@RunWith(RobolectricTestRunner.class)
public class MiravelExample {
    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start();
        // Serves generated PNG bytes at the image ad's adm url.
        server.reply("/img.png", 200, "image/png", MvBannerAdTest.png());
        server.reply("/s", MvBannerAdTest.IMAGE_AD);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MvBannerAdTest.Calls calls = new MvBannerAdTest.Calls();

        MvBannerAd ad = new MvBannerAd(activity, "demo-space", 640, 0, true);
        ad.setAdEventListener(calls);
        activity.setContentView(ad);
        ad.loadAds(640, 0);
        // A single "succeed" marks the image ad as loaded.
        MvBannerAdTest.await(() -> calls.size() == 1);
        System.out.println("request: " + server.requests("/s?").get(0).uri);
        System.out.println("image ad: listener " + calls + ", image " + ad.imageView.getDrawable());
        // Calling onShow after the load sends the impression, which the server records under /imp.
        ad.onShow();
        MvBannerAdTest.await(() -> server.requests("/imp").size() == 1);
        System.out.println("onShow: impression sent " + server.requests("/imp"));

        ad.imageView.performClick();
        LandingPage page = ad.imageView.landingPage;
        System.out.println("click: landing page open " + (page.getParent() != null));
        // Sends only a back key up; the print shows whether the landing page detached and what the
        // listener got.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        System.out.println("back key: landing page open " + (page.getParent() != null) + ", listener " + calls);

        // Swapping the reply makes the second load on the same view return the HTML ad.
        server.reply("/s", MvBannerAdTest.HTML_AD);
        ad.loadAds(640, 0);
        // Waits for the third listener call, which follows this second load.
        MvBannerAdTest.await(() -> calls.size() == 3);
        System.out.println("html ad: listener " + calls + ", page "
                + shadowOf(ad.webview).getLastLoadDataWithBaseURL().data);
        ad.onDestroy();
        // As MvBannerAdTest shows, onDestroy adds "closed" and "destroyed" to the calls.
        System.out.println("onDestroy: listener " + calls + ", state " + ad.adState);
        server.stop();
    }
}
