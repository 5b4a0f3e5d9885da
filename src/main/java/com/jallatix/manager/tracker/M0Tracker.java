/*
 * Sends the M0 report from a fixed template, filled through BaseParams.fill with this object's
 * params and the device values.
 */
package com.jallatix.manager.tracker;

import com.jallatix.manager.BaseParams;
import com.jallatix.manager.device.DeviceInfo2;

/**
 * The M0 track, sent once an ad's template is ready: the values put under their short keys.
 */
public final class M0Tracker extends BaseParams {
    private static final String URL = "http://track.adtracker.example/trc/sdk/x.gif?ver=M0_1&i={#data.i#}&a={#data.a#}"
            + "&c={#data.c#}&e={#data.e#}&f={#data.f#}&g={#data.g#}&h={#data.h#}&p={#data.p#}&time={#dev.time#}"
            + "&uid={#dev.uid#}&pid={#dev.pid#}&nws={#dev.nws#}&addm=1";

    public void send() {
        // Urgent and with no listener, so the outcome is not observed here.
        NetworkRequest.send(fill(URL, getParams(), DeviceInfo2.getInstance().getParams(), true), null, true);
    }
}
