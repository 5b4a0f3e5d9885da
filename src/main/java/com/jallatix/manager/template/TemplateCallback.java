/*
 * Receives per-slot outcomes of template and asset caching.
 */
package com.jallatix.manager.template;

public interface TemplateCallback {
	public void onSuccess(String slotId, String path);
	public void onFail(String slotId, String msg, String path);
}
