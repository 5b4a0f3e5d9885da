package com.android.util;

import android.util.Log;

/**
 * 下载线程任务：从服务器下载更新文件
 */
public class DownloadTask implements Runnable {
	private ApkAutoUpdate update;
	private String url;

	public DownloadTask(ApkAutoUpdate update, String url) {
		this.update = update;
		this.url = url;
	}

	public void run() {
		try {
			update.downloadFile(url);
		} catch (Exception e) {
			Log.e("msg", "getDataSource() error: " + e.getMessage(), e);
			// 取消显示下载对话框
			update.progressDialog.cancel();
			update.progressDialog.dismiss();
		}
	}
}
