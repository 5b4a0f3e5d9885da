// Stand-in for the AdView mediation host's manager base: keeps, per mediation key, the context and
// listener of the app's request and the adapter serving it, and passes the adapters' reports on to
// that listener. This base serves native requests (how many ads the key wants).
package com.galribex.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.interfaces.AdViewNativeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdViewManager {
	private static final Map<String, Context> rationContexts = new HashMap<String, Context>();
	protected final Map<String, Object> listeners = new HashMap<String, Object>();
	protected final Map<String, AdViewAdapter> adapters = new HashMap<String, AdViewAdapter>();
	private final Map<String, Integer> adCounts = new HashMap<String, Integer>();
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;

	public AdViewManager(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public static Context getAdRationContext(String key) {
		return rationContexts.get(key);
	}

	protected void keep(Context context, String key, Object listener) {
		rationContexts.put(key, context);
		listeners.put(key, listener);
	}

	/** A native request: the adapters serving the key answer it with up to count ads. */
	public void requestAd(Context context, String key, int count, AdViewNativeListener listener) {
		keep(context, key, listener);
		adCounts.put(key, count);
	}

	public int getAdCount(String key) {
		return adCounts.get(key);
	}

	/** The adapter the host set to serve the key; the host's own answers for the key then stop. */
	public void setAdapter(String key, AdViewAdapter adapter) {
		adapters.put(key, adapter);
	}

	public void onAdapterReport(String key, String event, Object data) {
		AdViewNativeListener listener = (AdViewNativeListener) listeners.get(key);
		if (listener == null) {
			return;
		}
		switch (event) {
		case "ads":
			listener.onAdRecieved(key, (List) data);
			break;
		case "failed":
			listener.onAdFailed(key);
			break;
		case "click":
			listener.onAdClick(key);
			break;
		case "status":
			listener.onAdStatusChanged(key, (Integer) data);
			break;
		}
	}
}
