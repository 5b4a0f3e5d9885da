/*
 * Records listener calls for ad adapter tests: each callback appends its kind and the ad key to
 * lines, so tests can compare the whole sequence or wait for one entry. start builds an
 * AdViewRation with fixed ids, asks the registry for an adapter of the given type, inits it
 * against the manager and calls handle. Native ad lists are kept in ads for later inspection.
 */
package com.galribex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.interfaces.AdViewInstlListener;
import com.galribex.interfaces.AdViewNativeListener;
import com.galribex.interfaces.AdViewSpreadListener;
import com.galribex.manager.AdViewManager;
import com.galribex.util.obj.AdViewRation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test helper: plays the app's listener for every ad kind, keeping what it heard as "event key". */
public class Reports implements AdViewInstlListener, AdViewSpreadListener, AdViewNativeListener {
	public final List<String> lines = new ArrayList<String>();
	/**
	 * Holds the list from the last onAdRecieved call that carried ads; null until one arrives.
	 */
	public List ads;

	/** Plays the host for one adapter: makes the one registered as type, inits it for the key and handles. */
	public static AdViewAdapter start(AdViewRegistry registry, String type, AdViewManager manager, String key) throws Exception {
		AdViewRation r = new AdViewRation();
		r.adViewKey = key;
		r.key = "app-id";
		r.key2 = "app-key2";
		// Position and slot ids get the same value, so an adapter reading either one sees it.
		r.positionId = r.slotId = "position-1";
		AdViewAdapter adapter = registry.newAdapter(type);
		adapter.initAdapter(manager, r);
		adapter.handle();
		return adapter;
	}

	/** Runs the main looper until the line is heard or 5 s have passed (the networks load on threads). */
	public boolean await(String line) throws InterruptedException {
		// 250 rounds of 20 ms make the 5 s limit; the looper is idled each round so callbacks
		// posted from loader threads can run.
		for (int i = 0; i < 250 && !lines.contains(line); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return lines.contains(line);
	}

	public int count(String line) {
		// Counts repeats, so a test can check that an event was reported exactly once.
		return Collections.frequency(lines, line);
	}

	public void onAdRecieved(String key, List ads) { this.ads = ads; lines.add("ads " + key); }
	public void onAdStatusChanged(String key, int status) { lines.add("status " + key); }
	public void onAdRecieved(String key) { lines.add("received " + key); }
	public void onAdDisplay(String key) { lines.add("display " + key); }
	public void onAdClick(String key) { lines.add("click " + key); }
	public void onAdDismiss(String key) { lines.add("dismiss " + key); }
	public void onAdClose(String key) { lines.add("close " + key); }
	public void onAdFailed(String key) { lines.add("failed " + key); }
	/**
	 * Left empty, so splash notify calls leave no line.
	 */
	public void onAdSpreadNotifyCallback(String key, ViewGroup view, int ruleTime, int delayTime) { }
}
