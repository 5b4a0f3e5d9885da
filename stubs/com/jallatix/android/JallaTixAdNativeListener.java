// Stand-in for the JallaTix ad network's listener of one native ad.
package com.jallatix.android;

public interface JallaTixAdNativeListener {
	void onJallaTixNativeClick(JallaTixAdNative ad);

	void onJallaTixNativeShow(JallaTixAdNative ad);
}
