package com.jallatix.manager;

import com.jallatix.base.template.TemplateFiller;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of named values for a request or track, and the {#prefix.key#} template fills (all done by
 * TemplateFiller). Two-map fills put "data" values first, then "dev" values.
 */
public class BaseParams {
    private HashMap<String, Object> params;

    public BaseParams() {
        init();
    }

    protected void init() {
        params = new HashMap<String, Object>();
    }

    public final void put(String key, Object value) {
        params.put(key, value);
    }

    public final HashMap<String, Object> getParams() {
        return params;
    }

    public static String fill(String template, String prefix, Map<String, ?> values, boolean urlEncode) {
        return TemplateFiller.fill(template, prefix, values, urlEncode);
    }

    public static String fillTemplate(String template, String prefix, Map<String, ?> values, boolean urlEncode) {
        return TemplateFiller.fill(template, prefix, values, urlEncode);
    }

    public static String fill(String template, Map<String, ?> data, Map<String, ?> dev, boolean urlEncode) {
        return TemplateFiller.fill(TemplateFiller.fill(template, "data", data, urlEncode), "dev", dev, urlEncode);
    }

    public static String fillParams(String template, Map<String, ?> data, Map<String, ?> dev, boolean urlEncode) {
        return fill(template, data, dev, urlEncode);
    }
}
