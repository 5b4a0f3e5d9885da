/*
 * Starts an app when the callback fires and, on success, pushes it onto the owner's app stack
 * under its name; a failure is only logged.
 */
package io.dcloud.common.app;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;

class AppLaunchCallBack implements ICallBack
{
	final AppManager owner;
	final boolean isAsync;
	final App app;
	final String appId;
	final String appName;
	
	AppLaunchCallBack(AppManager nowner, boolean nisAsync, App napp, String nappId, String nappName)
	{
		owner = nowner;
		isAsync = nisAsync;
		app = napp;
		appId = nappId;
		appName = nappName;
	}
	
	@Override
	public Object onCallBack(int pType, Object pArgs) 
	{
		// 同步或异步执行应用逻辑
		boolean bInitCB = isAsync ? app.load(appId) : app.init(appId);
		// A deferred app that is still not inited is loaded as well; this extra load does not
		// change bInitCB.
		if (!app.isInited && app.isDeferred) {
			app.load(appId);
		}

		// 应用运行成功，更新应用状态
		if (bInitCB)
		{
			owner.appStack.addApp(appName, app);
		}
		else
		{
			Logger.e("appmgr", appName + " run failed!!!");
		}
		return null;
	}
}
