// Stand-in for the AdView bidding SDK's native ad callback.
package com.kuaiyou.callback;

import java.util.List;

public interface NativeAdCallback {
	void onNativeAdReceived(List ads);

	void onNativeAdReceiveFailed(String msg);

	void onDownloadStatusChange(int status);
}
