package com.cms.win;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import io.dcloud.common.DHInterface.IActivityHandler;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.app.App;
import io.dcloud.common.app.AppManager;
import io.dcloud.common.approot.AppRootView;
import io.dcloud.common.util.BaseInfo;

/**
 * 启动页: 启动页面运行时，运行随应用打包的 web 应用（assets/apps/win/www），并把本界面的系统事件交给运行中的应用；
 * 启动画面盖在页面上，直到运行时关闭它
 */
public class StartActivity extends Activity implements IActivityHandler {

	public static StartActivity instance = null;

	private AppManager appManager;

	FrameLayout splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		BaseInfo.sBaseFsAppsPath = getFilesDir() + "/apps/";
		appManager = new AppManager(this);
		AppRootView rootView = new AppRootView(this, appManager);
		setContentView(rootView.obtainMainView());
		splash = new FrameLayout(this);
		splash.setBackgroundResource(R.color.white);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.globle_icon_jingsu);
		splash.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addContentView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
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

	@Override
	public void closeAppStreamSplash() {
		splash.setVisibility(View.GONE);
	}

	@Override
	public void showSplashWaiting() {
		splash.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
	}
}
