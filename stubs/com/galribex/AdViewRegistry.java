// Stand-in for the AdView mediation host's adapter registry: keeps the adapter class registered under
// each "<type>_<kind>" key so the host can make an adapter for a ration of that type.
package com.galribex;

import com.galribex.adapters.AdViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdViewRegistry {
	private final Map<String, Class<? extends AdViewAdapter>> adapters = new HashMap<String, Class<? extends AdViewAdapter>>();

	public void registerAdapter(String key, Class<? extends AdViewAdapter> adapterClass) {
		adapters.put(key, adapterClass);
	}

	public void register(String key, Class<? extends AdViewAdapter> adapterClass) {
		registerAdapter(key, adapterClass);
	}

	/** A new adapter of the class registered under the key. */
	public AdViewAdapter newAdapter(String key) throws Exception {
		return adapters.get(key).getDeclaredConstructor().newInstance();
	}
}
