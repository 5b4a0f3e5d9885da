package com.android.util;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * 更新对话框或等待对话框关闭：没有对话框再显示时结束检测线程（非主线程）的Looper
 */
public class UpdateDismissListener implements DialogInterface.OnDismissListener {
	private ApkAutoUpdate update;

	public UpdateDismissListener(ApkAutoUpdate update) {
		this.update = update;
	}

	public void onDismiss(DialogInterface dialog) {
		if (Looper.myLooper() != Looper.getMainLooper()
				&& (update.progressDialog == null || !update.progressDialog.isShowing())) {
			Looper.myLooper().quitSafely();
		}
	}
}
