// Stand-in for the ad network's activity (com.jallatix.android.JallaTixActivity): hosts the SDK's
// web view content when the intent says operation_type "webview" (forwarding its lifecycle), and
// otherwise shows the landing page URL the intent carries in a plain web view.
package com.jallatix.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.jallatix.base.asau.AsauBaseActivityContent;
import com.jallatix.manager.adbridge.WebViewActivity;

import java.lang.reflect.Method;

public class JallaTixActivity extends Activity {
	private AsauBaseActivityContent content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WebViewActivity.TYPE_WEBVIEW.equals(getIntent().getStringExtra(WebViewActivity.EXTRA_OPERATION_TYPE))) {
			content = new WebViewActivity(savedInstanceState) {
			};
			content.setActivity(this);
			forward("onCreate", new Class<?>[] { Bundle.class }, savedInstanceState);
		} else {
			WebView page = new WebView(this);
			setContentView(page);
			page.loadUrl(getIntent().getDataString());
		}
	}

	/** The content's lifecycle methods are protected, so they are called the way a host loading it would. */
	private void forward(String name, Class<?>[] types, Object... args) {
		if (content == null) return;
		try {
			Method method = AsauBaseActivityContent.class.getDeclaredMethod(name, types);
			method.setAccessible(true);
			method.invoke(content, args);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		forward("onResume", new Class<?>[0]);
	}

	@Override
	protected void onPause() {
		forward("onPause", new Class<?>[0]);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		forward("onDestroy", new Class<?>[0]);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		forward("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (content != null) content.onBackPressed();
		else super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (content != null) content.onConfigurationChanged(newConfig);
	}
}
