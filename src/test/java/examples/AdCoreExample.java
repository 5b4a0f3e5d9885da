/*
 * Acts as a host app of the ad library: it downloads two files with BatchRequest, then takes a
 * BannerView through request, response, template download and display, and drives impression and
 * click through the page's javascript bridge. The steps run in a fixed order: getDe builds the
 * request and hands it to the parser, handleDe creates the slot's web view and starts the template
 * download, and onPackageingSuccess loads the local template and sends ready. settle runs the main
 * looper for about 3 s after each asynchronous stage. Results are printed, not asserted.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.jallatix.base.crypto.CryptoUtils;
import com.jallatix.base.request.BatchRequest;
import com.jallatix.base.webview.BrowserView;
import com.jallatix.manager.adbridge.AdView;
import com.jallatix.manager.adbridge.WebViewCache;
import com.jallatix.manager.config.AdResponseParser;
import com.jallatix.manager.device.DeviceInfo2;
import com.jallatix.manager.template.AdTemplateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** Plays the ad library's caller: downloads files, requests an ad, shows it through its page bridge and clicks it. */
@RunWith(RobolectricTestRunner.class)
public class AdCoreExample {
	/** The caller's banner: asks for an ad, caches its template, shows it. */
	static class BannerView extends AdView {
		BannerView(Context context) {
			super(context, "banner-slot", DISPLAY_TYPE_BANNER);
		}

		/**
		 * Adds fixed request fields on top of the base ones, builds the request and passes it to
		 * AdResponseParser with the view's listener; any failure is rethrown as
		 * IllegalStateException.
		 */
		protected void getDe() {
			super.getDe();
			for (String key : new String[] { "admc", "cot", "actionType", "tag" }) mDeInfo.put(key, 1);
			mDeInfo.put("fmt", mFormat);
			mDeInfo.put("w", 320);
			try {
				String request = mDeInfo.buildRequest("");
				System.out.println("ad request: " + request.substring(0, 70) + "...");
				AdResponseParser.getInstance().load(new JSONObject(request), mDEListener);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * Reads the ad's fields, then creates the slot's web view before starting the template
		 * download, since onPackageingSuccess loads into that view.
		 */
		protected void handleDe(JSONArray ads, JSONObject ad, String template) {
			super.handleDe(ads, ad, template);
			analyticalDE(ad, template);
			System.out.println("ad received: " + mToken + ", landing page " + mLandingPage);
			mWebView = WebViewCache.create(mSlotId);
			mWebView.getView().setWebViewChangeListener(onWebViewChangedListener);
			downloadTemplate(template, ad);
		}

		/**
		 * Receives the local template path, loads it from file and sends ready with a 320x50 size.
		 */
		protected void onPackageingSuccess(String localTemp) {
			super.onPackageingSuccess(localTemp);
			mWebView.getView().loadUrl("file://" + localTemp);
			AdTemplateManager.getInstance().sendReady(mSlotId, "banner", mAdDatas, mSlotId, mSlotToken, mDisplayType, 1, 320, 50, 1, 1, "");
		}

		/**
		 * Reports the click first, then runs the base click handling.
		 */
		protected void clickAd() {
			sendClick();
			adClick();
		}

		protected void handleViewMessage(Message msg) {
			System.out.println("ad message (1 shown, 2 clicked, 3 error) " + msg.what + (msg.obj == null ? "" : ": " + msg.obj));
		}
	}

	/**
	 * 30 rounds of 100 ms, about 3 s, running the main looper each time.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Written with single quotes for readability; cache_items names the dotted path
		// ad.ext.banner, which leads to the image url.
		String ad = "{'token':'ad-1','dsp_type':1,'gp':{'gid':7,'act':1},'cam':{'camid':3},'cache_items':['ad.ext.banner'],"
				+ "'ad':{'cid':5,'lpg':'http://lp.adnet.example/game','ext':{'banner':'http://cdn.adnet.example/img/banner.png'}}}";
		// Turns the single quotes into double quotes so the text is valid JSON.
		String plain = ("{'template':'http://cdn.adnet.example/tpl/banner.html','data':[" + ad + "]}").replace('\'', '"');
		// The ad response is encrypted with the key DeviceInfo2 builds for 0 and wrapped in a data
		// field.
		LocalServer server = LocalServer.start().reply("/", "").reply("/tpl/", "<html>banner</html>").reply("/img/", "PNG")
				.reply("/sdk_j/default.js", "{\"data\":\"" + CryptoUtils.encrypt(DeviceInfo2.buildKey(0), plain) + "\"}");

		final String dir = app.getFilesDir() + "/batch/";
		// URLs and destination paths pair up by index.
		BatchRequest batch = new BatchRequest(new ArrayList<String>(Arrays.asList("http://cdn.adnet.example/files/a.txt",
				"http://cdn.adnet.example/files/b.txt")), new ArrayList<String>(Arrays.asList(dir + "a.txt", dir + "b.txt")));
		batch.setListener(new BatchRequest.BatchListener() {
			public void onItemResult(String result, String url) {
				System.out.println("batch item failed: " + result + " " + url);
			}

			public void onAllCompleted() {
				System.out.println("batch done: " + Arrays.toString(new File(dir).list()));
			}
		});
		batch.start();

		BannerView banner = new BannerView(app);
		// Starts the flow; every later step runs through callbacks.
		banner.getDe();
		settle();
		// the page's script calls the bridge its web view offers
		BrowserView page = banner.mWebView.getView();
		System.out.println("page got: " + shadowOf(page).getLastLoadedUrl().substring(0, 60) + "...");
		// The template's script reaches the library through the javascript interface named
		// adbridge.
		BrowserView.PageBridge bridge = (BrowserView.PageBridge) shadowOf(page).getJavascriptInterface("adbridge");
		bridge.command("impAd", "{\"token\":\"ad-1\"}");
		// The touch detail values are passed as strings.
		bridge.command("clickAd", "{\"touchDetail\":{\"touchClientX\":\"40\",\"touchClientY\":\"20\",\"touchTime\":\"120\"}}");
		settle();
		System.out.println("activity started: " + shadowOf(app).getNextStartedActivity());
		System.out.println("requests the servers got:");
		// Prints each request cut to 120 characters.
		for (Object r : server.requests.toArray()) System.out.println("  " + r.toString().substring(0, Math.min(120, r.toString().length())));
		banner.destroyAdView();
		server.stop();
	}
}
