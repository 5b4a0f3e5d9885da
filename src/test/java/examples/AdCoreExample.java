package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jallatix.base.crypto.CryptoUtils;
import com.jallatix.base.request.BatchRequest;
import com.jallatix.base.webview.BrowserView;
import com.jallatix.manager.adbridge.AdView;
import com.jallatix.manager.adbridge.WebViewCache;
import com.jallatix.manager.config.AdResponseParser;
import com.jallatix.manager.device.DeviceInfo2;
import com.jallatix.manager.template.AdTemplateManager;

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
	/** The caller's banner view: asks for an ad, caches its template, shows it in a web view. */
	static class BannerView extends AdView {
		BannerView(Context context) {
			super(context, "banner-slot", DISPLAY_TYPE_BANNER);
		}

		@Override
		protected void getDe() {
			super.getDe();
			for (String key : new String[] { "admc", "cot", "actionType", "tag" }) mDeInfo.put(key, 1);
			mDeInfo.put("fmt", mFormat);
			mDeInfo.put("w", 320);
			try {
				String request = mDeInfo.buildRequest("");
				System.out.println("ad request (sent as headers): " + request.substring(0, 70) + "...");
				AdResponseParser.getInstance().load(new JSONObject(request), mDEListener);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected void handleDe(JSONArray ads, JSONObject ad, String template) {
			super.handleDe(ads, ad, template);
			analyticalDE(ad, template);
			System.out.println("ad received: token " + mToken + ", landing page " + mLandingPage);
			mWebView = WebViewCache.create(mSlotId);
			mWebView.getView().setWebViewChangeListener(onWebViewChangedListener);
			downloadTemplate(template, ad);
		}

		@Override
		protected void onPackageingSuccess(String localTemp) {
			super.onPackageingSuccess(localTemp);
			System.out.println("template cached at " + localTemp);
			mWebView.getView().loadUrl("file://" + localTemp);
			AdTemplateManager.getInstance().sendReady(mSlotId, "banner", mAdDatas, mSlotId, mSlotToken, mDisplayType, 1, 320, 50, 1, 1, "");
		}

		@Override
		protected void clickAd() {
			sendClick();
			adClick();
		}

		@Override
		protected void noticeShow() {
			System.out.println("ad shown");
		}

		@Override
		protected void noticeClick() {
			System.out.println("ad clicked");
		}

		@Override
		protected void noticeError(String error) {
			System.out.println("ad error " + error);
		}
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JSONObject ad = new JSONObject().put("token", "ad-1").put("dsp_type", 1).put("gp", new JSONObject("{\"gid\":7,\"act\":1}"))
				.put("cam", new JSONObject("{\"camid\":3}")).put("ad", new JSONObject().put("cid", 5).put("lpg", "http://lp.adnet.example/game")
						.put("ext", new JSONObject().put("banner", "http://cdn.adnet.example/img/banner.png")));
		ad.put("cache_items", new JSONArray().put("ad.ext.banner"));
		String plain = new JSONObject().put("template", "http://cdn.adnet.example/tpl/banner.html")
				.put("data", new JSONArray().put(ad)).toString();
		LocalServer server = LocalServer.start().reply("/", "").reply("/tpl/banner.html", "<html>banner</html>")
				.reply("/img/", "PNG").reply("/files/", "file body")
				.reply("/sdk_j/default.js", new JSONObject().put("data", CryptoUtils.encrypt(DeviceInfo2.buildKey(0), plain)).toString());

		BannerView banner = new BannerView(app);
		String dir = app.getFilesDir() + "/batch/";
		BatchRequest batch = new BatchRequest(new ArrayList<String>(Arrays.asList("http://cdn.adnet.example/files/a.txt",
				"http://cdn.adnet.example/files/b.txt")), new ArrayList<String>(Arrays.asList(dir + "a.txt", dir + "b.txt")));
		batch.setListener(new BatchRequest.BatchListener() {
			public void onItemResult(String result, String url) {
				System.out.println("batch item failed: " + result + " " + url);
			}

			public void onAllCompleted() {
				System.out.println("batch done: " + dir + "a.txt, " + dir + "b.txt");
			}
		});
		batch.start();

		banner.getDe();
		settle();
		// the page's script calls the bridge it was given
		BrowserView page = banner.mWebView.getView();
		BrowserView.PageBridge bridge = (BrowserView.PageBridge) shadowOf(page).getJavascriptInterface("adbridge");
		System.out.println("page got: " + shadowOf(page).getLastLoadedUrl().substring(0, 60) + "...");
		bridge.command("impAd", "{\"token\":\"ad-1\"}");
		settle();
		bridge.command("clickAd", "{\"touchDetail\":{\"touchClientX\":\"40\",\"touchClientY\":\"20\",\"touchTime\":\"120\"}}");
		settle();
		System.out.println("activity started: " + shadowOf(app).getNextStartedActivity());
		System.out.println("requests the servers got:");
		for (LocalServer.Request r : new ArrayList<LocalServer.Request>(server.requests)) {
			System.out.println("  " + r.method + " " + (r.uri.length() > 110 ? r.uri.substring(0, 110) + "..." : r.uri));
		}
		banner.destroyAdView();
		server.stop();
	}
}
