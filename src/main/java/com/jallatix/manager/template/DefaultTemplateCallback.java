/*
 * Forwards download outcomes to notifyAction, as downloadSuccess carrying the cached path in msg,
 * or as downloadFail carrying the error message and URL.
 */
package com.jallatix.manager.template;

final class DefaultTemplateCallback implements TemplateCallback {

	final AdTemplateManager manager;

	DefaultTemplateCallback(AdTemplateManager manager) {

		this.manager = manager;
	}
	
	@Override
	public final void onSuccess(String slotId, String path) {
		manager.notifyAction("downloadSuccess", slotId, path, "");
	}
	
	@Override
	public final void onFail(String slotId, String msg, String path) {
		
		manager.notifyAction("downloadFail", slotId, msg, path);
	}
}
