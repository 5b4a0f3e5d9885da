/*
 * Keeps running apps in launch order beside a list of their names at matching indexes, and scans
 * them newest first. Lookups return the newest app in state 3, optionally one with a given
 * activity. Adding sets the global stream-app running flag and removing the last app clears it;
 * clear() leaves the flag alone.
 */
package io.dcloud.common.app;

import android.app.Activity;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.util.BaseInfo;

import java.util.ArrayList;

/**
 * 应用堆栈
 * 
 */
class AppStack
{
	private ArrayList<App> apps = new ArrayList<App>();
	private ArrayList<String> appNames = new ArrayList<String>();
	
	protected App getTopStreamApp() 
	{
		App ret = null;
		for (int i = apps.size() - 1; i >= 0; i--) 
		{
			App app = apps.get(i);
			if (app.state == 3) {
				ret = app;
				break;
			}
		}
		return ret;
	}
	
	protected App getStreamAppByActivity(Activity activity){
		App ret = null;
		for (int i = apps.size() - 1; i >= 0; i--) 
		{
			App app = apps.get(i);
			if (app.state == 3) {
				if(activity==app.activity){
					ret = app;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * The name's index picks the app, so the two lists must stay aligned; an unknown name gives
	 * index -1, and remove then throws IndexOutOfBoundsException.
	 */
	App removeApp(String obj)
	{
		// 移除当前应用
		App ret = apps.remove(appNames.indexOf(obj));
		appNames.remove(obj);
		// 若所有的应用都移除了
		if(apps.size()==0)
		{
			BaseInfo.isStreamAppRuning = false;
		}
		return ret;
	}
	
	void addApp(String name, App app) 
	{
		appNames.add(name);
		apps.add(app);
		BaseInfo.isStreamAppRuning = true;
	}
	
	boolean dispatchEvent(App app, SysEventType type, Object obj) 
	{
		boolean consumed = false;
		// A null app means a host event that is offered to every app, newest first.
		boolean bDispatchHostAppEvent = app==null;
		for (int i = apps.size() - 1; i >= 0; i--) 
		{
			//内部分发系统事件，没有指定appid的事件
			boolean bSend = bDispatchHostAppEvent;
			App curApp = apps.get(i);
			if(!bSend){
				//外部通知真指定的App分发
				bSend = curApp==app;
			}
			if(bSend){
				consumed |= curApp.onExecute(type, obj);
				// stop once consumed, unless this event type goes on to the other apps
				if (consumed && !App.isConsumable(type)) {
					break;
				}
			}
		}
		return consumed;
	}

	protected int size() {
		return apps.size();
	}

	
	void clear()
	{
		apps.clear();
		appNames.clear();
	}
}
