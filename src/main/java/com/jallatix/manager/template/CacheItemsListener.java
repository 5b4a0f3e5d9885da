/*
 * Receives the outcome of one slot's asset batch: completion marks the slot 0 and reports success,
 * while an item failure marks it -1, sets error code 5002 and reports failure.
 */
package com.jallatix.manager.template;

import com.jallatix.base.request.BatchRequest.BatchListener;

final class CacheItemsListener implements BatchListener {

	
	final String slotId;
	final AdTemplateManager manager;

	CacheItemsListener(AdTemplateManager manager, String slotId) {
		
		this.manager = manager;
		this.slotId = slotId;
	}

	@Override
	public final void onAllCompleted() {

		manager.slotStates.put(slotId, 0);
		manager.dispatchResult(slotId, "", "");
	}

	@Override
	public final void onItemResult(String msg, String url) {

		manager.slotStates.put(slotId, -1);
		manager.errorCode = 5002;
		manager.dispatchResult(slotId, msg, url);
	}
}
