package com.android.util;

import android.content.DialogInterface;

/**
 * 更新对话框“是”：显示等待对话框并开始下载
 */
public class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	private ApkAutoUpdate update;

	public ConfirmUpdateListener(ApkAutoUpdate update) {
		this.update = update;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		update.showWaitDialog();
		update.startDownload(update.downloadUrl);
	}
}
