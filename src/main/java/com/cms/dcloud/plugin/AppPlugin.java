/*
 * Ends the app on request from the web layer by finishing the recorded StartActivity, when there
 * is one, and then terminating the process with System.exit.
 */
package com.cms.dcloud.plugin;

import android.util.Log;

import com.cms.win.StartActivity;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

public class AppPlugin extends StandardFeature {

	public void close(IWebview pWebview, JSONArray array){
		Log.i("ads", "退出程序");
		if(StartActivity.instance!=null){
			StartActivity.instance.finish();
		}
		System.exit(0);
	}
}
