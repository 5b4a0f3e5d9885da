/*
 * Message that unpacks an array of object id, method name and JSON arguments and passes them to
 * the target's exec.
 */
package io.dcloud.common.approot;

import io.dcloud.common.adapter.util.MessageHandler.IMessages;

import org.json.JSONArray;

class ExecMessage implements IMessages {
    final ExecTarget target;

    ExecMessage(ExecTarget target) {
        this.target = target;
    }

    @Override
    public void execute(Object o) {
        // The array needs at least three elements. The first two are converted with
        // String.valueOf, so null becomes "null", and the third must be a JSONArray or null.
        Object[] objs = (Object[]) o;
        String objectId = String.valueOf(objs[0]);
        String method = String.valueOf(objs[1]);
        JSONArray args = (JSONArray) objs[2];
        target.exec(objectId, method, args);
    }
}
