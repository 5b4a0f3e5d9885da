/*
 * On its own thread, replaces the app's www folder under the apps base path with a copy of its
 * source and logs the time taken. It then records the new data path and saves the config, and
 * posts a CopyDoneMessage so the callback runs through MessageHandler.
 */
package io.dcloud.common.app;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.io.DHFile;
import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.MessageHandler;
import io.dcloud.common.util.BaseInfo;

class CopyResourceThread extends Thread {
	
	final App app;
	final ICallBack callback;
	CopyResourceThread(App napp, ICallBack ncallback)
	{
		app = napp;
		callback = ncallback;
	}
	
	@Override
	public void run() 
	{	
		String target = BaseInfo.sBaseFsAppsPath + app.appId
				+ DeviceInfo.sSeparatorChar + BaseInfo.APP_WWW_FS_DIR;
		long begin = System.currentTimeMillis();
		Logger.d(App.LOG_TAG, app.appId + " copy resoure begin!!!");
		// Deleting first stops files that are absent from the source from surviving in the target.
		DHFile.delete(target);
		DHFile.copyDir(app.sourcePath, target);
		long end = System.currentTimeMillis(); 
		Logger.d(App.LOG_TAG, app.appId + " copy resoure end!!! useTime=" + (end-begin));

		app.copyStatus = 0;
		app.setAppDataPath(target);
		if (app.config != null)
		{
			app.config.saveToBundleData();
		}
		MessageHandler.sendMessage(new CopyDoneMessage(this), null);
	}
}
