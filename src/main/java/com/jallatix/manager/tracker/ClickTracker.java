/*
 * Fills a monitor URL from device values and ad values, then sends it as an urgent GET with no
 * listener.
 */
package com.jallatix.manager.tracker;

import com.jallatix.base.template.TemplateFiller;
import com.jallatix.manager.device.DeviceInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an impression or click monitor URL of an ad, its {#key#} placeholders filled from the ad's
 * values, then the device's.
 */
public final class ClickTracker {
    public static void track(String url, Map<String, Object> adValues) {
        HashMap<String, Object> values = DeviceInfo2.getInstance().getParams();
        // putAll comes second, so an ad value wins over a device value with the same key.
        values.putAll(adValues);
        NetworkRequest.send(TemplateFiller.fill(url, "", values, true), null, true);
    }
}
