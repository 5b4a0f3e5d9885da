/*
 * Turns each download's callbacks into calls on the owning batch's listener. Failures are passed
 * on per item with the request URL, and successes are counted against the owner's task list.
 */
package com.jallatix.base.request;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

final class BatchCallback implements AdEventListener{
	final BatchRequest owner;
	BatchCallback(BatchRequest owner) {
		this.owner = owner;
	}
	@Override
	public final void onHttpError(HttpRequest request, int statusCode,
			HttpURLConnection conn) {
		if (this.owner.listener != null) {
			this.owner.listener.onItemResult(statusCode+"", request.getUrl());
		}
	}
	@Override
	public final void onRequestError(HttpRequest request, Exception val, String errorInfo) {
		if (this.owner.listener != null) {
			// An exception whose message is null or empty adds an empty prefix, so the result
			// becomes ":" followed by errorInfo.
			String errorStr = TextUtils.isEmpty(val.getMessage())?"":val.getMessage();
			this.owner.listener.onItemResult(errorStr+":"+errorInfo, request.getUrl());
		}
	}
	@Override
	public final void onRequestComplete(HttpRequest val, JSONObject resultData) {
		// Only successful completions advance the count. Errors are reported per item and leave it
		// unchanged, so onAllCompleted fires only once every task has succeeded.
		this.owner.completedCount++;
		if (this.owner.completedCount == this.owner.tasks.size()) {
			if (this.owner.listener != null) {
				this.owner.listener.onAllCompleted();
			}
		}
	}
}
