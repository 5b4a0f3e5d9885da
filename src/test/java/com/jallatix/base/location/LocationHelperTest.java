package com.jallatix.base.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jallatix.base.core.MainThreadPoster;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	@Test
	public void lastKnownLocationBecomesJsonOnlyWithPermission() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainThreadPoster.setContext(app);
		LocationHelper helper = LocationHelper.getInstance();
		assertEquals("0", helper.getLocationJson().getString("latitude"));

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(31.2);
		network.setLongitude(121.5);
		network.setAccuracy(20f);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		JSONObject json = helper.getLocationJson();
		assertEquals(31.2, json.getDouble("latitude"), 1e-9);
		assertEquals(121.5, json.getDouble("longitude"), 1e-9);
		assertEquals(20.0, json.getDouble("accuracy"), 1e-9);
	}
}
