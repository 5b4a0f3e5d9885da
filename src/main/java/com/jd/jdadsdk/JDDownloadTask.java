/*
 * Background task that takes a URL and a save path. doInBackground calls download, and
 * onPostExecute passes the result on the UI thread to onResult. onResult then calls the empty
 * onSuccess or onFailure hook, which subclasses override.
 */
package com.jd.jdadsdk;

import android.os.AsyncTask;

public class JDDownloadTask extends AsyncTask<String, Integer, Boolean> {

	protected void onFailure() {
	}

	protected void onSuccess() {
	}

	protected Boolean download(String... params) {
		// Anything other than exactly two parameters yields false.
		if (params.length != 2) {
			AdLogger.debug("");
			return new Boolean(false);
		}

		String downloadUrl = params[0];
		String savePath = params[1];

		return new Boolean(true);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onResult(result);
	}

	protected void onResult(Boolean result) {
		if (result.booleanValue()) {
			onSuccess();
		} else {
			onFailure();
		}
	}

}
