/*
 * Holds an app's string properties and can write them as one JSON object into the platform bundle
 * data under "pdr" and the app id.
 */
package io.dcloud.common.app;

import io.dcloud.common.adapter.util.PlatformUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 应用配置: an app's config properties.
 */
class AppConfig
{
	final String appId;
	final HashMap<String, String> properties = new HashMap<String, String>();

	AppConfig(String pAppId)
	{
		appId = pAppId;
	}

	/** Keeps the properties in the "pdr" bundle data, as JSON under the app id. */
	void saveToBundleData()
	{
		PlatformUtil.setBundleData("pdr", appId, new JSONObject(properties).toString());
	}
}
