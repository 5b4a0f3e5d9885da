/*
 * Process-wide Observable that registers one ActionReceiver for a set of system and notification
 * broadcasts and republishes the JSON events it builds to any registered java.util.Observer. The
 * receiver is registered with the context from MainThreadPoster when the instance is built, so
 * listening starts as soon as the class is initialised. Observers attach through the inherited
 * addObserver.
 */
package com.jallatix.base.broadcast;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.log.ErrorLogger;

import java.util.Observable;

import org.json.JSONObject;

public final class BroadcastObserver extends Observable {
	private ActionReceiver receiver;
	/**
	 * Created eagerly when the class initialises, so getInstance normally just returns it.
	 */
	private static BroadcastObserver instance = new BroadcastObserver();
	private static final Object lock = new Object();

	private BroadcastObserver() {
		try {
			this.receiver = new ActionReceiver(this);

			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
			localIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			localIntentFilter.addAction("com.adsage.sdk.dlplugin.notification_click_action");
			localIntentFilter.addAction("com.adsage.sdk.dlplugin.notification_nofinishclick_action");
			localIntentFilter.addAction("com.adsage.sdk.dlplugin.notification_error_click_action");
			// This first filter has no data scheme, so it matches only intents that carry no data.
			MainThreadPoster.getContext().registerReceiver(this.receiver, localIntentFilter);

			// Package-added broadcasts carry a package: URI, so they need a second filter with the
			// "package" scheme; the copied actions in it match only intents with such a URI.
			localIntentFilter = new IntentFilter(localIntentFilter);
			localIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			localIntentFilter.addDataScheme("package");
			MainThreadPoster.getContext().registerReceiver(this.receiver, localIntentFilter);
		} catch (Exception e) {
			// Any failure is logged and leaves the instance without a working receiver; nothing
			// retries it.
			ErrorLogger.log(getClass(), e);
		}
	}

	public static BroadcastObserver getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new BroadcastObserver();
				}
			}
		}
		return instance;
	}

	/**
	 * setChanged must come first, or Observable skips the notification; each observer's update
	 * receives the event on the thread that delivered the broadcast.
	 */
	void publishEvent(JSONObject event) {
		setChanged();
		notifyObservers(event);
	}
}
