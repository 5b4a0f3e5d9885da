/*
 * Holds one web app's identity, paths, string config properties and its per-event listener lists.
 * The constructor sets the default launch_path and timeout. After AppManager sets the data path,
 * init lays manifest.json over those defaults, then load sends the launch page's file URL to the
 * window manager and marks the app running. onExecute passes a system event to every listener
 * registered for its type.
 */
package io.dcloud.common.app;

import android.app.Activity;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.BaseInfo;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 应用: a web app. Its files are under its data path (the app's www folder); manifest.json there may
 * set config properties ("launch_path", "timeout", "autoclose", "waiting", "deferred").
 */
public class App implements IApp
{
	static final String LOG_TAG = "app";

	final AbsMgr mgr;
	String appId;
	/** Where the app's packaged files are copied from. */
	String sourcePath;
	String appDataPath;
	Activity activity;
	/** 3: running. */
	int state = 0;
	/** 1 while the resources are being copied, 0 once done. */
	int copyStatus = 0;
	/**
	 * Set to true only by a load that found its launch page.
	 */
	boolean isInited = false;
	/** Set by "deferred": init leaves the loading to the launch. */
	boolean isDeferred = false;
	AppConfig config;
	/**
	 * Listeners for each event type, in registration order; a listener added twice is called
	 * twice.
	 */
	final HashMap<SysEventType, ArrayList<ISysEventListener>> listeners = new HashMap<SysEventType, ArrayList<ISysEventListener>>();

	public App(AbsMgr pMgr, String pAppId, String pSourcePath)
	{
		mgr = pMgr;
		appId = pAppId;
		sourcePath = pSourcePath;
		config = new AppConfig(pAppId);
		// The defaults go in before init runs, so manifest keys with the same names replace them.
		config.properties.put("launch_path", "index.html");
		config.properties.put("timeout", "6000");
	}

	/** Reads manifest.json when there is one, then loads the app unless it is deferred. */
	boolean init(String pAppId)
	{
		// Relies on setAppDataPath having run first.
		File manifest = new File(appDataPath, "manifest.json");
		if (manifest.exists())
		{
			try
			{
				JSONObject json = new JSONObject(new String(Files.readAllBytes(manifest.toPath()), "UTF-8"));
				for (Iterator<String> keys = json.keys(); keys.hasNext();)
				{
					String key = keys.next();
					// Every top-level key overwrites any earlier value; if a later step fails,
					// init returns false and the keys copied so far stay in place.
					config.properties.put(key, json.getString(key));
				}
			} catch (Exception e)
			{
				Logger.e(LOG_TAG, pAppId + " manifest.json: " + e);
				return false;
			}
		}
		// Only the exact text "true" defers; e.g. "TRUE" or "1" lets init load at once.
		isDeferred = "true".equals(obtainConfigProperty("deferred"));
		// When deferred, load is skipped and init still returns true.
		return isDeferred || load(pAppId);
	}

	/** Opens the launch page through the window manager; false when the app has none. */
	boolean load(String pAppId)
	{
		// launch_path is taken relative to the data path, "index.html" unless the manifest sets
		// another.
		File launch = new File(appDataPath, obtainConfigProperty("launch_path"));
		if (!launch.exists())
		{
			return false;
		}
		isInited = true;
		// The state changes only after the launch file is found, so a missing page leaves the app
		// not running and isInited false.
		state = 3;
		// The window manager gets event 0 with the app, the launch page's file URL and the app id.
		mgr.processEvent(MgrType.WindowMgr, 0, new Object[] { this, "file://" + launch.getAbsolutePath(), pAppId });
		return true;
	}

	/** Runs the listeners registered for the type; true when one consumed it. */
	boolean onExecute(SysEventType pType, Object pArgs)
	{
		boolean consumed = false;
		ArrayList<ISysEventListener> list = listeners.get(pType);
		if (list != null)
		{
			// Looping over a copy lets a listener register or unregister during the event without
			// a ConcurrentModificationException.
			for (ISysEventListener l : new ArrayList<ISysEventListener>(list))
			{
				// Using |= calls every listener, even after one has consumed the event.
				consumed |= l.onExecute(pType, pArgs);
			}
		}
		return consumed;
	}

	/** Events every app hears, even once one consumed them: state changes of the system. */
	static boolean isConsumable(SysEventType pType)
	{
		return pType == SysEventType.onPause || pType == SysEventType.onResume || pType == SysEventType.onConfigurationChanged
				|| pType == SysEventType.onDeviceNetChanged || pType == SysEventType.onSimStateChanged;
	}

	void setAppDataPath(String pPath)
	{
		appDataPath = pPath;
	}

	String obtainAppTempPath()
	{
		// E.g. base path "/apps/", id "A1" and separator '/' give "/apps/A1/temp/".
		return BaseInfo.sBaseFsAppsPath + appId + DeviceInfo.sSeparatorChar + "temp" + DeviceInfo.sSeparatorChar;
	}

	@Override
	public Activity getActivity()
	{
		return activity;
	}

	@Override
	public String obtainConfigProperty(String pKey)
	{
		return config.properties.get(pKey);
	}

	@Override
	public void setConfigProperty(String pKey, String pValue)
	{
		config.properties.put(pKey, pValue);
	}

	@Override
	public void registerSysEventListener(ISysEventListener pListener, SysEventType pType)
	{
		ArrayList<ISysEventListener> list = listeners.get(pType);
		if (list == null)
		{
			// A type's list is created on its first registration.
			listeners.put(pType, list = new ArrayList<ISysEventListener>());
		}
		list.add(pListener);
	}

	@Override
	public void unregisterSysEventListener(ISysEventListener pListener, SysEventType pType)
	{
		ArrayList<ISysEventListener> list = listeners.get(pType);
		if (list != null)
		{
			// Removes only the first matching entry; an unknown listener or type is ignored.
			list.remove(pListener);
		}
	}
}
