package com.cms.win;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.app.App;
import io.dcloud.common.app.AppManager;
import io.dcloud.common.approot.AppRootView;
import io.dcloud.common.util.BaseInfo;

/**
 * 启动页: 启动页面运行时，运行随应用打包的 web 应用（assets/apps/win/www），并把本界面的系统事件交给运行中的应用
 */
public class StartActivity extends Activity {

	public static StartActivity instance = null;

	private AppManager appManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		BaseInfo.sBaseFsAppsPath = getFilesDir() + "/apps/";
		appManager = new AppManager(this);
		AppRootView rootView = new AppRootView(this, appManager);
		setContentView(rootView.obtainMainView());
		appManager.launch(this, new App(appManager, "win", "file:///android_asset/apps/win/www"), false, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		appManager.onActivityExecute(this, SysEventType.onActivityResult, new Object[] { requestCode, resultCode, data });
	}

	@Override
	protected void onPause() {
		super.onPause();
		appManager.onActivityExecute(this, SysEventType.onPause, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		appManager.onActivityExecute(this, SysEventType.onResume, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		appManager.onActivityExecute(this, SysEventType.onNewIntent, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		appManager.onActivityExecute(this, SysEventType.onConfigurationChanged, newConfig);
	}
}
