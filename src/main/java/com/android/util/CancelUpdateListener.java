package com.android.util;

import android.content.DialogInterface;

/**
 * 更新对话框“否”：关闭对话框，不更新
 */
public class CancelUpdateListener implements DialogInterface.OnClickListener {
	private ApkAutoUpdate update;

	public CancelUpdateListener(ApkAutoUpdate update) {
		this.update = update;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
