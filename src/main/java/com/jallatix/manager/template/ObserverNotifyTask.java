/*
 * Runnable posted to the main thread that delivers a prepared JSON payload to the manager's
 * Observable observers.
 */
package com.jallatix.manager.template;

import org.json.JSONObject;

final class ObserverNotifyTask implements Runnable {

	final JSONObject payload;
	final AdTemplateManager manager;

	ObserverNotifyTask(AdTemplateManager manager, JSONObject payload) {

		this.manager = manager;
		this.payload = payload;
	}

	@Override
	public final void run() {

		manager.notifyObservers(payload);
	}
}
