/*
 * Checks how GetLocalLonLat picks a position: a GPS last fix, a network fix delivered to a
 * listener, or a cell lookup posted to a local server. Results come back as a map with lat, lon
 * and positionMode. Mode 1 marks a fix from LocationManager; mode 2 marks an answer without such a
 * fix. Setup grants both location permissions and turns GPS off, so each test enables only the
 * source it wants.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GetLocalLonLatTest {
	private LocalServer server;
	private Context context;
	private LocationManager locationManager;

	@Before
	public void start() throws IOException {
		server = LocalServer.start();
		context = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION");
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS starts disabled, so only a test that turns it back on can get a GPS answer.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds a Location that carries just the provider and coordinates; every other field keeps
	 * its default.
	 */
	private static Location fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
	}

	@Test
	public void gpsFixIsPositionModeOne() {
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 39.9, 116.3));
		Map<String, Object> result = new GetLocalLonLat(context).getLocalLonLat();
		assertEquals(39.9, result.get("lat"));
		assertEquals(116.3, result.get("lon"));
		assertEquals(1, result.get("positionMode"));
	}

	@Test
	public void networkUpdateReachesTheNextCall() {
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		GetLocalLonLat lonLat = new GetLocalLonLat(context);
		// With the network provider on but no fix yet, the first call answers with mode 2 and
		// leaves a listener waiting for an update.
		assertEquals(2, lonLat.getLocalLonLat().get("positionMode"));
		shadowOf(locationManager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 31.2, 121.5));
		// Location updates are delivered through the main looper, so it must be idled before the
		// listener sees the fix.
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is gone after the first update, so no registration is left behind.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		Map<String, Object> result = lonLat.getLocalLonLat();
		assertEquals(31.2, result.get("lat"));
		assertEquals(1, result.get("positionMode"));
	}

	@Test
	public void cellLookupReplyGivesLonLat() {
		GsmCellLocation cell = new GsmCellLocation();
		// These lac and cid values must appear in the POST body sent to the lookup URL.
		cell.setLacAndCid(4100, 8200);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
		// The reply is comma-separated with a leading flag followed by longitude, then latitude,
		// so 113.2 becomes lon and 23.1 becomes lat.
		server.reply("/apn", "1,113.2,23.1");
		GetLocalLonLat lonLat = new GetLocalLonLat(context);
		lonLat.setUrlApn(server.url("/apn"));
		Map<String, Object> result = lonLat.getLocalLonLat();
		String sent = server.requests("/apn").get(0).body;
		assertTrue(sent.contains("lac=4100") && sent.contains("cellid=8200"));
		assertEquals(113.2, result.get("lon"));
		assertEquals(23.1, result.get("lat"));
		assertEquals(2, result.get("positionMode"));

		// A leading 0 makes the coordinates ignored, so lon comes back as 0.0 even though the
		// reply carries 113.2.
		server.reply("/apn", "0,113.2,23.1");
		lonLat = new GetLocalLonLat(context);
		lonLat.setUrlApn(server.url("/apn"));
		assertEquals(0.0, lonLat.getLocalLonLat().get("lon"));

		// A CDMA cell has no lac or cid, yet the call must still answer with mode 2 rather than
		// fail.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(new CdmaCellLocation());
		assertEquals(2, new GetLocalLonLat(context).getLocalLonLat().get("positionMode"));
	}
}
