/*
 * Wraps each URL in one HttpGetRequest and executes it; the shared instance only routes the static
 * call.
 */
package com.jallatix.manager.tracker;

import com.jallatix.base.request.AdEventListener;
import com.jallatix.base.request.HttpGetRequest;

/**
 * Fires tracking and resolution GETs through the request scheduler. Urgent requests (impressions,
 * clicks) get priority 300 and run before the normal 100 ones.
 */
public final class NetworkRequest {
    private static final NetworkRequest instance = new NetworkRequest();

    public static NetworkRequest getInstance() {
        return instance;
    }

    public static void send(String url, AdEventListener listener, boolean urgent) {
        // The static form never asks for the response body.
        instance.send(url, listener, urgent, false);
    }

    public void send(String url, AdEventListener listener, boolean urgent, boolean readResponse) {
        // Priority is 300 for urgent requests and 100 otherwise; no params are attached.
        HttpGetRequest request = new HttpGetRequest(url, null, urgent ? 300 : 100, readResponse, 5, "UTF-8");
        request.setListener(listener);
        request.execute();
    }
}
