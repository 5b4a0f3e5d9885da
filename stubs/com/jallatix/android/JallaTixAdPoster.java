// Stand-in for the JallaTix ad network's poster (interstitial): made, it loads on the main thread and
// is ready (it fails without the SDK's app id or a position id); show() opens it in a dialog, whose tap
// is a click and whose dismissal closes it.
package com.jallatix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class JallaTixAdPoster {
	private final Activity activity;
	private final String positionId;
	private JallaTixAdPosterListener listener;

	public JallaTixAdPoster(Activity activity, String positionId, int type) {
		this.activity = activity;
		this.positionId = positionId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(JallaTixManager.getInstance().appId) || TextUtils.isEmpty(positionId)) {
					listener.onJallaTixPosterFailed(JallaTixAdPoster.this, "no app id or position id");
				} else {
					listener.onJallaTixPosterReady(JallaTixAdPoster.this);
				}
			}
		});
	}

	public void setJallaTixAdPosterListener(JallaTixAdPosterListener listener) {
		this.listener = listener;
	}

	public void show() {
		Dialog dialog = new Dialog(activity);
		View poster = new View(activity);
		poster.setBackgroundColor(Color.CYAN);
		poster.setMinimumHeight(600);
		poster.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onJallaTixPosterClick(JallaTixAdPoster.this);
			}
		});
		dialog.setContentView(poster);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onJallaTixPosterClose(JallaTixAdPoster.this);
			}
		});
		dialog.show();
	}
}
