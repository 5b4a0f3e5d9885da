/*
 * Builds the deep-link report URL from a fixed template and sends it as an urgent GET without a
 * listener.
 */
package com.jallatix.manager.tracker;

import com.jallatix.base.template.TemplateFiller;
import com.jallatix.manager.device.DeviceInfo2;

import java.util.Map;

/**
 * Reports how a deep-link click went (the event) for one ad.
 */
public final class DeepLinkTracker {
    private static final String URL = "http://track.adtracker.example/trc/sdk/x.gif?ver=DL_1&event={#data.event#}"
            + "&token={#data.token#}&agid={#data.agid#}&adid={#data.adid#}&sltkn={#data.sltkn#}&time={#dev.time#}"
            + "&uid={#dev.uid#}&sdkv={#dev.sdkv#}&pid={#dev.pid#}&addm=1";

    public static void track(Map<String, Object> values) {
        // The dev placeholders are filled from device values first; the data ones are then filled
        // from the caller's map.
        String url = TemplateFiller.fill(URL, "dev", DeviceInfo2.getInstance().getParams(), true);
        NetworkRequest.send(TemplateFiller.fill(url, "data", values, true), null, true);
    }
}
