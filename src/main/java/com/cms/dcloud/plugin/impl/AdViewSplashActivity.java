/*
 * Full-screen splash screen started by AdViewPluginImpl.splash. onCreate builds a white
 * LinearLayout, sets the logo and background colour on AdViewSpreadManager, and requests the
 * spread ad into that layout with this activity as the listener. A closed or failed ad ends the
 * activity, and finish always returns RESULT_OK with a small JSON string, which the caller
 * receives through onActivityResult. The static instance points at the activity from onCreate
 * until onDestroy.
 */
package com.cms.dcloud.plugin.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.cms.win.R;
import com.galribex.interfaces.AdViewSpreadListener;
import com.galribex.manager.AdViewSpreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdViewSplashActivity extends Activity implements AdViewSpreadListener {

    public static AdViewSplashActivity instance = null;  
    
	private String mogoId = "";

	/**
	 * Flag that, together with checkFinish, decides whether coming back to the activity closes it.
	 */
	public boolean waitingOnRestart;
    
	private void close(){
        finish();
	} 
 
	@Override
	public void finish() {
		Intent mIntent = new Intent();
		JSONObject result = new JSONObject();
		try {
			result.put("key1", "value1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The caller reads the JSON text from the extra named "result".
		mIntent.putExtra("result", result.toString());
		// 设置结果，并进行传送
		this.setResult(Activity.RESULT_OK, mIntent);
		super.finish();
	}
	
	/**
	 * Finishes unless the window lacks focus and no restart wait is pending; that first unfocused
	 * call only sets the flag. Because onRestart sets the flag before calling this, a restart
	 * always finishes the activity.
	 */
	private void checkFinish() {
		if (!this.hasWindowFocus() && !waitingOnRestart) {
			waitingOnRestart = true;
		} else {
			finish();
		}
	}
 
	@Override
	public void onAdClose(String arg0) {
		close();
	}

	@Override
	public void onAdDisplay(String arg0) {

	}

	@Override
	public void onAdFailed(String arg0) {
		close();
	}

	@Override
	public void onAdRecieved(String arg0) {
		
	}

	@Override
	public void onAdSpreadNotifyCallback(String arg0, ViewGroup arg1, int arg2,
			int arg3) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 主窗口为LinearLayout
		LinearLayout mSpreadMainLayout = new LinearLayout(this);
		mSpreadMainLayout.setBackgroundResource(R.color.white);
		LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(mSpreadMainLayout, mainLayoutParam);

		mogoId = getIntent().getStringExtra("mogoId");

		AdViewSpreadManager.getInstance(this).setSpreadLogo(
				new BitmapDrawable(getResources(), BitmapFactory
						.decodeResource(getResources(),
								R.drawable.globle_icon_jingsu)));

		AdViewSpreadManager.getInstance(this).setSpreadBackgroudColor(
				Color.WHITE);

		AdViewSpreadManager.getInstance(this).request(this, "YOUR_ADVIEW_SDK_KEY",
				mSpreadMainLayout, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so the static field does not keep pointing at a destroyed activity.
		instance = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		waitingOnRestart = true;
        checkFinish();
	}
}
