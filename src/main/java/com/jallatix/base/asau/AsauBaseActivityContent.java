package com.jallatix.base.asau;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The content of an activity that the SDK supplies: a host activity creates it with its saved
 * state, hands itself over with setActivity and forwards its lifecycle calls; the content works
 * through the host.
 */
public abstract class AsauBaseActivityContent {
	private Activity activity;

	public AsauBaseActivityContent(Bundle savedInstanceState) {
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final Activity getActivity() {
		return activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
		activity.finish();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	public final Window getWindow() {
		return activity.getWindow();
	}

	public final Intent getIntent() {
		return activity.getIntent();
	}

	public final void finish() {
		activity.finish();
	}

	public final void setRequestedOrientation(int orientation) {
		activity.setRequestedOrientation(orientation);
	}

	public final void setContentView(View view) {
		activity.setContentView(view);
	}
}
