// Stand-in for the JallaTix ad network's listener of a native ad request.
package com.jallatix.android;

public interface JallaTixAdNativeFactoryListener {
	void onJallaTixNativeGroupSuccess(JallaTixAdNativeFactory factory);

	void onJallaTixNativeGroupLoadSuccess(JallaTixAdNativeFactory factory);

	void onJallaTixNativeGroupError(JallaTixAdNativeFactory factory, String msg);
}
