/*
 * In-app browser activity built in code: a bar with a close control and a title, a progress bar,
 * and a WebView with an error view over it. The helper clients call back into it to toggle the
 * error view and the progress bar, fill the title and resolve links against the current page.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.util.DeviceUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 内置浏览器。openMode 1：打开广告点击地址，跳到落地页时交给新的浏览器；openMode 0：浏览落地页
 */
public class JDAdBrowser extends Activity {
	public static final String	EXTRA_URL		= "url";
	public static final String	EXTRA_OPEN_MODE	= "openMode";

	int							openMode;
	TextView					titleView;
	WebView						webView;
	private TextView			errorView;
	private ProgressBar			progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without the extra, openMode is 0.
		openMode = getIntent().getIntExtra(EXTRA_OPEN_MODE, 0);
		int match = ViewGroup.LayoutParams.MATCH_PARENT;
		// 12 dp in pixels, so a density of 2.0 gives 24.
		int pad = (int) (12 * DeviceUtil.getDensity(this));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		// 标题栏：关闭按钮和页面标题
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView close = new TextView(this);
		close.setText("关闭");
		close.setPadding(pad, pad, pad, pad);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(close);
		titleView = new TextView(this);
		titleView.setSingleLine(true);
		// Zero width with weight 1 lets the title take the space left beside the close control.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, match, ViewGroup.LayoutParams.WRAP_CONTENT);

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Indeterminate, and shown until setLoaded(true) hides it.
		progressBar.setIndeterminate(true);
		root.addView(progressBar, match, ViewGroup.LayoutParams.WRAP_CONTENT);

		FrameLayout content = new FrameLayout(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BrowserWebViewClient(this, CookieManager.getInstance()));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		content.addView(webView, match, match);
		errorView = new TextView(this);
		errorView.setText("页面加载失败，点击刷新");
		errorView.setGravity(Gravity.CENTER);
		errorView.setOnClickListener(new BrowserRefreshClickListener(this));
		errorView.setVisibility(View.GONE);
		content.addView(errorView, match, match);
		// Zero height with weight 1 gives the page all the height below the bar and the progress
		// bar.
		root.addView(content, new LinearLayout.LayoutParams(match, 0, 1));
		setContentView(root);

		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	/** 显示网页，或显示加载失败和刷新 */
	void showWebContent(boolean show) {
		webView.setVisibility(show ? View.VISIBLE : View.GONE);
		errorView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	void setLoaded(boolean loaded) {
		progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
	}

	/** 没有收到标题时用网页的标题 */
	void onPageLoaded() {
		// Only an empty title is replaced, so a title already set stays.
		if (TextUtils.isEmpty(titleView.getText())) {
			titleView.setText(webView.getTitle());
		}
	}

	void onUrlLoading(String url) {
		setLoaded(false);
	}

	/** 相对地址按当前页补全；先保存跳转中写下的 Cookie，落地页要用 */
	String resolveUrl(String url, CookieManager cookieManager) {
		// flush writes pending cookies to storage before the resolved URL is returned.
		cookieManager.flush();
		String base = webView.getUrl();
		if (base == null) {
			return url;
		}
		try {
			// A relative link is resolved against the current page: base path /x/y.html with
			// z.html gives /x/z.html on the same host.
			return new URL(new URL(base), url).toString();
		} catch (MalformedURLException e) {
			// An unparsable base or link is returned unchanged.
			return url;
		}
	}
}
