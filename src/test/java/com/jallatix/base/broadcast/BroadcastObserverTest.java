package com.jallatix.base.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.jallatix.base.core.MainThreadPoster;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastObserverTest {
	@Test
	public void systemBroadcastsBecomeEvents() {
		Application app = RuntimeEnvironment.getApplication();
		MainThreadPoster.setContext(app);
		final List<String> events = new ArrayList<String>();
		BroadcastObserver.getInstance().addObserver(new Observer() {
			public void update(Observable o, Object event) {
				events.add(event.toString());
			}
		});
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("{\"action\":1,\"pkgname\":\"com.example.game\"}", events.get(0));
		assertEquals(2, events.size());
		assertEquals(true, events.get(1).startsWith("{\"action\":2,\"nws\":"));
	}
}
