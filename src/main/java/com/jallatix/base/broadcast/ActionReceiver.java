/*
 * Turns system and notification broadcasts into small JSON events and hands them to the owning
 * BroadcastObserver, which passes them on to its observers. Each recognised action yields an
 * object whose "action" field is a fixed integer code, plus fields specific to that action.
 * Unrecognised actions, including the user-present action the observer also registers for, produce
 * nothing. A JSONException while filling an object is printed, and the partly filled object is
 * still published.
 */
package com.jallatix.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.jallatix.base.device.DeviceInfo;
import com.jallatix.base.storage.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ActionReceiver extends BroadcastReceiver {
	/**
	 * Receives every event built here; set once by the constructor.
	 */
	final BroadcastObserver owner;

	ActionReceiver(BroadcastObserver owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A null intent is ignored entirely.
		if (intent != null) {
			String action = intent.getAction();

			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				JSONObject appInstallJson = new JSONObject();
				try {
					appInstallJson.put("action", 1);
					// Package broadcasts carry a URI of the form package:<name>, so the
					// scheme-specific part is the package name.
					appInstallJson.put("pkgname", intent.getData().getSchemeSpecificPart());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.publishEvent(appInstallJson);
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				JSONObject networkChangeJson = new JSONObject();
				try {
					networkChangeJson.put("action", 2);
					// The network type is queried from DeviceInfo when the broadcast arrives, not
					// read from the intent.
					networkChangeJson.put("nws", DeviceInfo.getInstance().getNetworkType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.publishEvent(networkChangeJson);
			} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
				JSONObject unmountJson = new JSONObject();
				try {
					unmountJson.put("action", 3);
					// sd_state is 0 when StorageUtils reports the card available and 1 otherwise,
					// taken from the current state rather than from the intent.
					unmountJson.put("sd_state", StorageUtils.isSdcardAvailable() ? 0 : 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.publishEvent(unmountJson);
			} else if ("com.adsage.sdk.dlplugin.notification_click_action".equals(action)) {
				JSONObject json = new JSONObject();
				try {
					Bundle bundle = intent.getExtras();
					long notifactionId = bundle.getLong("notifactionId");
					String url = bundle.getString("url");

					json.put("action", 5);
					json.put("notifactionId", notifactionId);
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.publishEvent(json);
			} else if ("com.adsage.sdk.dlplugin.notification_nofinishclick_action".equals(action)) {
				JSONObject json = new JSONObject();
				try {
					Bundle bundle = intent.getExtras();
					long notifactionId = bundle.getLong("notifactionId");
					String url = bundle.getString("url");

					json.put("action", 4);
					json.put("notifactionId", notifactionId);
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.publishEvent(json);
			} else if ("com.adsage.sdk.dlplugin.notification_error_click_action".equals(action)) {
				JSONObject json = new JSONObject();
				try {
					Bundle bundle = intent.getExtras();
					long notifactionId = bundle.getLong("notifactionId");
					String url = bundle.getString("url");

					json.put("action", 6);
					json.put("notifactionId", notifactionId);
					json.put("url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				owner.publishEvent(json);
			}
		}
	}
}
