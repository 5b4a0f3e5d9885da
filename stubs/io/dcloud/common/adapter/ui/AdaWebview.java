// Stand-in for the page runtime's webview (the host's page view): a WebView that tells its state
// listeners when a page was loaded (state 1) and keeps the callbacks plug-ins send to the page, so a
// caller can read them.
package io.dcloud.common.adapter.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import java.util.ArrayList;

public class AdaWebview extends WebView implements IWebview {
	private final IFrameView mFrameView;
	private final ArrayList<IWebviewStateListener> mListeners = new ArrayList<IWebviewStateListener>();
	/** Each callback as sent: id, message, status, keep. */
	public final ArrayList<Object[]> callbacks = new ArrayList<Object[]>();
	/** Every URL loaded, reloads included. */
	public final ArrayList<String> loadedUrls = new ArrayList<String>();

	public AdaWebview(Activity pActivity, IFrameView pFrameView) {
		super(pActivity);
		mFrameView = pFrameView;
	}

	@Override
	public Activity getActivity() {
		return (Activity) getContext();
	}

	@Override
	public IFrameView obtainFrameView() {
		return mFrameView;
	}

	@Override
	public void onCallback(String pCallbackId, String pMessage, int pStatus, boolean pKeepCallback) {
		callbacks.add(new Object[] { pCallbackId, pMessage, pStatus, pKeepCallback });
	}

	public void addStateListener(IWebviewStateListener pListener) {
		mListeners.add(pListener);
	}

	@Override
	public void loadUrl(final String pUrl) {
		super.loadUrl(pUrl);
		loadedUrls.add(pUrl);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IWebviewStateListener l : new ArrayList<IWebviewStateListener>(mListeners)) {
					l.onCallBack(1, pUrl);
				}
			}
		});
	}

	@Override
	public void reload() {
		loadUrl(loadedUrls.get(loadedUrls.size() - 1));
	}
}
