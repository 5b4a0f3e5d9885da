/*
 * A ViewFlipper that fades the outgoing child out and the incoming child in whenever it switches
 * children.
 */
package com.jd.ui;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * 轮流展示广告 WebView，切换时淡入淡出
 */
public class AdViewFlipper extends ViewFlipper {

	public AdViewFlipper(Context context) {
		super(context);
		setInAnimation(context, android.R.anim.fade_in);
		setOutAnimation(context, android.R.anim.fade_out);
	}
}
