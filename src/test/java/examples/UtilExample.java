/*
 * Exercises the com.android.util helpers in one Robolectric run against a local HTTP server with
 * three canned replies: the activity stack, GET and POST helpers, the version check, the
 * cell-based location lookup and the chart builders. Results are printed rather than asserted. The
 * requests the server saw are listed at the end, so the URLs and parameters each helper sent can
 * be checked. The activity is pushed first and popped last so the pop can be seen to finish it.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.android.util.ActivityManager;
import com.android.util.ApkAutoUpdate;
import com.android.util.CustomChartUtil;
import com.android.util.GetLocalLonLat;
import com.android.util.HttpClientHander;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The utility library (com.android.util) as an app would use it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class UtilExample {
	@Test
	public void run() throws Exception {
		LocalServer server = LocalServer.start();
		// reply returns the server, so the calls chain; the /hello body holds a CRLF so that line
		// handling shows up in the GET output.
		server.reply("/hello", "hello\r\nworld").reply("/version", "{\"version_code\":7}").reply("/apn", "1,116.39,39.91");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		ActivityManager.getScreenManager().pushActivity(activity);
		System.out.println("current activity: " + ActivityManager.getScreenManager().currentActivity());

		System.out.println("GET: " + HttpClientHander.MethodGetResponse(server.url("/hello"), "a=1"));
		// No reply is registered for /none, so this prints the POST helper's result for a failing
		// request.
		System.out.println("POST to a missing page: " + HttpClientHander.MethodPostResponse(server.url("/none"),
				HttpClientHander.getParasMap("data", "{\"user\":\"demo\"}")));

		ApkAutoUpdate update = new ApkAutoUpdate(activity, server.url("/version"), server.url("/app.apk"));
		// versionCode is the installed code, and the /version JSON carries 7 for comparison.
		System.out.println("installed version " + update.versionCode + ", server version "
				+ update.getNewVersionCode(server.url("/version")));

		GsmCellLocation cell = new GsmCellLocation();
		// LAC 4100 and CID 8200 are set on the shadow telephony manager so that the location
		// helper reads a known cell; setUrlApn points its lookup at /apn.
		cell.setLacAndCid(4100, 8200);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
		GetLocalLonLat lonLat = new GetLocalLonLat(activity);
		lonLat.setUrlApn(server.url("/apn"));
		System.out.println("location: " + lonLat.getLocalLonLat());

		// The colors are ARGB ints, one per slice, matching the two titles and the two values.
		Intent pie = CustomChartUtil.getPieChart(activity, "share", new String[] { "a", "b" }, new double[] { 1, 3 },
				new int[] { 0xFF0000FF, 0xFF00FF00 });
		System.out.println("pie chart intent: " + pie);
		System.out.println("bar chart view: " + CustomChartUtil.getBarChartView(activity, new String[] { "sold" },
				Arrays.asList(new double[] { 0, 1 }), Arrays.asList(new double[] { 3, 5 }),
				new String[] { "sales", "count", "month" }, new String[] { "Jan", "Feb" }, 1));

		// Pops every pushed activity; the print shows whether the single activity was finished.
		ActivityManager.getScreenManager().popAllActivity();
		System.out.println("after popAllActivity, finishing: " + activity.isFinishing());
		for (LocalServer.Request r : server.requests) {
			System.out.println("server saw: " + r);
		}
		server.stop();
	}
}
