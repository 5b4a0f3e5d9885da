/*
 * Starts apps and tracks them in an AppStack. launch may first show a confirmation dialog for a
 * test run; startApp then pauses the previous top app and, if the app's www folder is missing,
 * copies its resources on a worker thread, finishing through AppLaunchCallBack. processEvent
 * answers AppMgr events and hands other manager types to AbsMgr, while activity system events and
 * update commands go on to the stack and the parser.
 */
package io.dcloud.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.BaseInfo;

import java.io.File;

/**
 * 应用管理: starts apps and keeps them on its stack. Its events (processEvent with MgrType.AppMgr):
 * 13 app: whether the app, whose last frame closed, is to end (true while it runs); 10 app: end it.
 */
public class AppManager extends AbsMgr
{
	AppStack appStack = new AppStack();
	/**
	 * The parser is given this manager so that update commands can reach its apps.
	 */
	final UpdateCommandParser updateParser = new UpdateCommandParser(this);

	public AppManager(Activity pActivity)
	{
		super(null, MgrType.AppMgr);
		// The application context is stored globally, not the activity, so it stays valid after
		// this activity ends.
		DeviceInfo.sApplicationContext = pActivity.getApplicationContext();
	}

	/**
	 * Starts the app in the activity. A test run asks first, unless "don't ask again" was chosen for
	 * this app; isAsync: the launch loads the app without init.
	 */
	public void launch(Activity pActivity, App pApp, boolean testRun, boolean isAsync)
	{
		// Taken before anything changes, so both the dialog path and the direct path pause the app
		// that was on top when launch was called.
		App from = appStack.getTopStreamApp();
		// The dialog is skipped only when the stored value for "test_runing" plus the app id is
		// exactly "__am=t"; any other value, or none stored, shows it.
		if (testRun && !"__am=t".equals(PlatformUtil.getBundleData("pdr", "test_runing" + pApp.appId)))
		{
			CheckBox checkBox = new CheckBox(pActivity);
			checkBox.setText("不再提示");
			AlertDialog dialog = new AlertDialog.Builder(pActivity).setTitle("测试运行").setMessage(pApp.appId + " 是测试版本，是否运行？").setView(checkBox).create();
			// One listener serves both buttons and is given everything startApp needs, along with
			// the checkbox for the "don't ask again" choice.
			AppStartDialogListener listener = new AppStartDialogListener(this, dialog, pActivity, checkBox, pApp.appId, pApp.sourcePath, pApp, from, isAsync);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "运行", listener);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
			dialog.show();
		}
		else
		{
			startApp(pActivity, pApp.appId, pApp.sourcePath, pApp, from, isAsync);
		}
	}

	/**
	 * pFrom: the app running until now, which goes to the background. The resources are copied to the
	 * app's www folder first when it has none.
	 */
	void startApp(Activity pActivity, String pAppId, String pAppPath, App pApp, App pFrom, boolean isAsync)
	{
		pApp.activity = pActivity;
		pApp.appId = pAppId;
		pApp.sourcePath = pAppPath;
		if (pFrom != null)
		{
			// Only the previous app is paused here; the new app's start goes through the callback.
			appStack.dispatchEvent(pFrom, SysEventType.onPause, null);
		}
		ICallBack callBack = new AppLaunchCallBack(this, isAsync, pApp, pAppId, pAppId);
		// E.g. base "/apps/", id "A1" and separator '/' give "/apps/A1/" followed by
		// APP_WWW_FS_DIR.
		String www = BaseInfo.sBaseFsAppsPath + pAppId + DeviceInfo.sSeparatorChar + BaseInfo.APP_WWW_FS_DIR;
		if (!new File(www).exists())
		{
			// copyStatus 1 marks the copy as running, and the callback is handed to the copy
			// thread instead of being called here.
			pApp.copyStatus = 1;
			new CopyResourceThread(pApp, callBack).start();
		}
		else
		{
			pApp.setAppDataPath(www);
			// With the resources already in place, the launch continues at once on the caller's
			// thread with code 0.
			callBack.onCallBack(0, null);
		}
	}

	/** Hands an activity's system event to the app running in it, or to all apps when none does. */
	public boolean onActivityExecute(Activity pActivity, SysEventType pType, Object pArgs)
	{
		return appStack.dispatchEvent(appStack.getStreamAppByActivity(pActivity), pType, pArgs);
	}

	/** Update commands, e.g. "snc:update all", "update current", "update <frame id>". */
	public void dispatchUpdate(String pCommands)
	{
		updateParser.dispatchUpdate(pCommands);
	}

	/** Loads the icon and, when it came, puts the desktop shortcut in place with it. */
	public void updateShortcutIcon(Activity pActivity, Intent pIntent, String pAppName, String pShortcutName, String pIconUri)
	{
		if (!ImageLoader.getInstance().isInited())
		{
			// ImageLoader is set up lazily with defaults, since the library throws if it is used
			// before init.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(pActivity));
		}
		// The shortcut work is left to ShortcutIconLoader, which receives the intent and names.
		ImageLoader.getInstance().loadImage(pIconUri, new ShortcutIconLoader(this, pIntent, pActivity, pAppName, pShortcutName));
	}

	@Override
	public Object processEvent(MgrType pType, int pEvent, Object pArgs)
	{
		if (pType != MgrType.AppMgr)
		{
			return super.processEvent(pType, pEvent, pArgs);
		}
		// For AppMgr events pArgs must be the App; any other type throws ClassCastException.
		App app = (App) pArgs;
		if (pEvent == 13)
		{
			// Event 13 returns a Boolean: true exactly when the app's state is 3.
			return app.state == 3;
		}
		if (pEvent == 10)
		{
			appStack.removeApp(app.appId);
			app.state = 0;
			// The app is removed from the stack and marked stopped before its temp cleanup starts
			// on a separate thread, so the size check below already leaves it out.
			new DeleteTempThread(app).start();
			// 最后一个应用结束时关闭宿主
			if (appStack.size() == 0)
			{
				// Finishes the activity the ended app last ran in, closing the host.
				app.activity.finish();
			}
		}
		// Event 10 and any other AppMgr event return null.
		return null;
	}
}
