/*
 * Handles the buttons of a confirm dialog shown before an app starts. Confirming saves a per-app
 * bundle flag when the box is ticked, starts the app with the stored arguments and dismisses the
 * dialog. Declining cancels the dialog, closes the stream splash and the loading page on an
 * IActivityHandler activity, and finishes that activity if no app is on the stack. The neutral
 * button does nothing.
 */
package io.dcloud.common.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import io.dcloud.common.DHInterface.IActivityHandler;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.BaseInfo;

class AppStartDialogListener implements DialogInterface.OnClickListener
{
	final AppManager owner;
	final AlertDialog dialog;
	final Activity activity;
	final CheckBox checkBox;
	final String appId;
	final String appPath;
	final App app;
	final App fromApp;
	final boolean isAsync;
	
	AppStartDialogListener(AppManager nowner, final AlertDialog ndialog, Activity nactivity, CheckBox ncheckBox, String nappId, String nappPath, App napp, App nfromApp, boolean nisAsync)
	{
		appId = nappId;
		appPath = nappPath;
		app = napp;
		fromApp = nfromApp;
		isAsync = nisAsync;
		
		owner = nowner;
		dialog = ndialog;
		activity = nactivity;
		checkBox = ncheckBox;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) 
	{
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if(checkBox.isChecked()){
				PlatformUtil.setBundleData("pdr", "test_runing"+appId,"__am=t");
			}
			owner.startApp(activity, appId, appPath, app, fromApp, isAsync);
			dialog.dismiss();
			break;
			
		case DialogInterface.BUTTON_NEUTRAL:
			break;
			
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.cancel();
			dialog.dismiss();
			if (activity instanceof IActivityHandler)
			{
				((IActivityHandler)activity).closeAppStreamSplash();
				BaseInfo.setLoadingLaunchePage(false, "closeSplashScreen0");
				// The activity is finished only when no app has been pushed onto the stack.
				if (owner.appStack.size() == 0)
				{
					activity.finish();
				}
			}
			break;
		}		
	}
}
