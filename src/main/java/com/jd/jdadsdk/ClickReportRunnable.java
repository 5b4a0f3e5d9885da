/*
 * When run, closes the client's browser activity through the client's browser field.
 */
package com.jd.jdadsdk;

/**
 * 点击跳转已交给落地页后关闭中转浏览器
 */
class ClickReportRunnable implements Runnable {

	final BrowserWebViewClient	client;

	ClickReportRunnable(BrowserWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.browser.finish();
	}
}
