/*
 * FrameWindow implements this, running the call by reflection.
 */
package io.dcloud.common.approot;

import org.json.JSONArray;

/**
 * Runs a page's call: the method of the given object (plug-in) with the page's arguments.
 */
interface ExecTarget {
    void exec(String objectId, String method, JSONArray args);
}
