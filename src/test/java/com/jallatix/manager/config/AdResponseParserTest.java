/*
 * Tests the ad request and response path. AdRequestBuilder.buildRequest turns the values it was
 * given into JSON encrypted with DeviceInfo2.buildKey(0) and tagged enc_index 1, which the test
 * decrypts with the same key. AdResponseParser.load fetches /sdk_j/default.js, decrypts its data
 * field and caches the result at getCachePath. It also converts each item into the ad, gp and cam
 * layout and adds tracking URLs.
 */
package com.jallatix.manager.config;

import static org.junit.Assert.*;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.crypto.CryptoUtils;
import com.jallatix.base.request.AdEventListener;
import com.jallatix.base.request.HttpRequest;
import com.jallatix.manager.device.DeviceInfo2;

import java.net.HttpURLConnection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdResponseParserTest {
	/**
	 * One key shared by both tests, so the data the test encrypts or decrypts matches the code
	 * under test.
	 */
	static final String KEY = DeviceInfo2.buildKey(0);

	@Test
	public void buildRequestFillsAndEncryptsTheTemplate() throws Exception {
		MainThreadPoster.setContext(RuntimeEnvironment.getApplication());
		AdRequestBuilder builder = new AdRequestBuilder();
		// Eight fields set to 2 to fill the template; only w is checked after decryption.
		for (String key : new String[] { "so", "dist", "admc", "cot", "actionType", "cache", "tag", "w" }) {
			builder.put(key, 2);
		}
		builder.put("sltken", "slot-1");
		builder.put("fmt", "json_compact7");
		JSONObject request = new JSONObject(builder.buildRequest(""));
		assertEquals(1, request.getInt("enc_index"));
		JSONObject plain = new JSONObject(CryptoUtils.decrypt(KEY, request.getString("data")));
		// The input key sltken comes back as sltkn, while is_enterprise and sdkv are filled in by
		// the builder itself.
		assertEquals("slot-1", plain.getString("sltkn"));
		assertEquals(0, plain.getInt("is_enterprise"));
		assertEquals(2, plain.getInt("w"));
		assertEquals("7.2.8", plain.getString("sdkv"));
	}

	@Test
	public void responseIsDecryptedCachedAndConverted() throws Exception {
		MainThreadPoster.setContext(RuntimeEnvironment.getApplication());
		String ad = "{'token':'t1','ad':{'cid':5,'mon':{'clk':['http://c.example/1']}},'impressiontrackurl':'http://i.example/1'}";
		String gp = "{'token':'t2','adgroupid':7,'action':2,'adcreativeid':9,'adwidth':320,'adheight':50,'adtype':'img',"
				+ "'landingpage':'http://lp.example','downbtn':1,'uid':'u','camid':3,'ext':{'appid':'a9'}}";
		// Single quotes keep the JSON readable in Java and are swapped for double quotes before
		// encryption.
		String plain = ("{'theme':'dark','data':[" + ad + "," + gp + "]}").replace('\'', '"');
		LocalServer server = LocalServer.start().reply("/sdk_j/default.js",
				new JSONObject().put("data", CryptoUtils.encrypt(KEY, plain)).toString());
		// Capacity one: the first callback, of whatever kind, is the result.
		final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
		AdResponseParser.getInstance().load(null, new AdEventListener() {
			public void onRequestComplete(HttpRequest r, JSONObject data) {
				result.add(data);
			}

			public void onRequestError(HttpRequest r, Exception e, String info) {
				result.add(e);
			}

			public void onHttpError(HttpRequest r, int status, HttpURLConnection c) {
				result.add(status);
			}
		});
		// A timeout yields null, and the getJSONArray call below then fails.
		JSONObject root = (JSONObject) result.poll(15, TimeUnit.SECONDS);
		server.stop();
		JSONObject first = root.getJSONArray("data").getJSONObject(0);
		JSONObject mon = first.getJSONObject("ad").getJSONObject("mon");
		// The item's impressiontrackurl becomes the first imp entry and a generated track with
		// ver=M1_07 the second. mon.clk is renamed cli, and the response's theme is copied onto
		// the item.
		assertEquals("http://i.example/1", mon.getJSONArray("imp").getString(0));
		assertTrue(mon.getJSONArray("imp").getString(1).contains("ver=M1_07"));
		assertEquals("http://c.example/1", mon.getJSONArray("cli").getString(0));
		assertEquals("dark", first.getString("theme"));

		JSONObject second = root.getJSONArray("data").getJSONObject(1);
		// The flat second item is regrouped. In gp, adgroupid becomes gid, action becomes act, and
		// ext.appid becomes appid, next to an empty distype. landingpage becomes ad.lpg, and camid
		// moves into cam.
		assertEquals("{\"gid\":7,\"act\":2,\"appid\":\"a9\",\"distype\":\"\"}", second.getJSONObject("gp").toString());
		assertEquals("http://lp.example", second.getJSONObject("ad").getString("lpg"));
		assertEquals(3, second.getJSONObject("cam").getInt("camid"));
		assertTrue(new java.io.File(AdResponseParser.getInstance().getCachePath()).exists());
	}
}
