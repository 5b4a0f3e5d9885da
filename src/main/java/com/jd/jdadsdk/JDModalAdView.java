/*
 * Modal ad view that shows one AdWebView with a close button inside a Dialog built once in the
 * constructor. loadAds requests HTML, onLoadSuccess loads it into the WebView, and show and hide
 * open and cancel the dialog. The close button only gets its click handler from ModalAdListener
 * once a page has finished loading.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jd.ui.AdWebView;
import com.jd.util.DeviceUtil;

import org.json.JSONObject;

public class JDModalAdView extends JDAdView {
	public static final String	Modal_320_480		= "320x480";
	public static final String	Modal_600_500		= "600x500";
	public static final String	Modal_640_960		= "640x960";

	private static final int	CLOSE_BT_WIDTH		= 20;

	private String				_adSize;
	private int					_width;
	private int					_height;

	private RelativeLayout		mParentLayout;
	private AdWebView			mWebView;
	ImageButton					mImageButton;

	private Dialog				_dialog;

	public JDModalAdView(Context context, String adPosId, String adSize) {
		super(context, adPosId, "banner");
		AdResources.init(context.getApplicationContext());
		_adSize = adSize;
		initView();
		rigisterListener();
		// 上报
		AdStats.report(context, adPosId);
	}

	private void initView() {
		// Unrecognised sizes leave _width and _height at 0, which zero-sizes both the WebView and
		// the dialog content.
		if (Modal_320_480.equals(_adSize)) {
			_width = 320;
			_height = 480;
		} else if (Modal_600_500.equals(_adSize)) {
			_width = 600;
			_height = 500;
		} else if (Modal_640_960.equals(_adSize)) {
			_width = 640;
			_height = 960;
		}

		mParentLayout = new RelativeLayout(mActivity);
		mParentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mWebView = new AdWebView(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (_width * DeviceUtil.getDensity(mActivity)),
				(int) (_height * DeviceUtil.getDensity(mActivity)));
		mWebView.setLayoutParams(params);
		mWebView.setPosId(_adPosId);
		
		mImageButton = new ImageButton(mActivity);
		// The close button is 20 density units square and pinned to the top-right corner with
		// 8-unit margins. It draws above the WebView because it is added second.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (CLOSE_BT_WIDTH * DeviceUtil.getDensity(mActivity)),
				(int) (CLOSE_BT_WIDTH * DeviceUtil.getDensity(mActivity)));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.topMargin = (int) (8 * DeviceUtil.getDensity(mActivity));
		lp.rightMargin = (int) (8 * DeviceUtil.getDensity(mActivity));
		mImageButton.setLayoutParams(lp);
		BitmapDrawable bd = AdResources.loadAssetDrawable(mActivity, "jd_banner_close.png");
		mImageButton.setBackgroundDrawable(bd);
		
		mParentLayout.addView(mWebView);
		mParentLayout.addView(mImageButton);

		
		_dialog = new Dialog(mActivity, android.R.style.Theme_DeviceDefault_Light_Dialog);
		// Touches outside the dialog do not dismiss it, so closing goes through the close button
		// or hide().
		_dialog.setCanceledOnTouchOutside(false);
		// A non-Activity context has no Activity window to attach the dialog to, so its window is
		// typed as a system alert instead.
		if (!(mActivity instanceof Activity)) {
			_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// requestWindowFeature must run before any content is added, or Android throws, so it
		// comes before addContentView.
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		
		// Dialog content uses the density-scaled ad size, e.g. 320x480 at density 1.5 becomes
		// 480x720 pixels.
		_dialog.addContentView(mParentLayout, new ViewGroup.LayoutParams((int) (_width * DeviceUtil.getDensity(mActivity)),
				(int) (_height * DeviceUtil.getDensity(mActivity))));
	}

	private void rigisterListener() {
		if (mWebView != null) {
			mWebView.setLoadingListener(new ModalAdListener(this));
		}
	}

	@Override
	protected JSONObject getAdParams() {
		setAdWidth(String.valueOf(_width));
		setAdHeight(String.valueOf(_height));
		return super.getAdParams();
	}

	@Override
	public void hide() {
		// cancel() also fires any cancel listener on the dialog; it is skipped when the dialog is
		// not showing.
		if (_dialog.isShowing()) {
			_dialog.cancel();
		}
	}

	public void loadAds() {
		createAds("https://bdsp.x.adnet.example/adx/sdk", getAdParams(), true);
	}

	@Override
	protected void onLoadFailed(int error, String msg) {
		super.onLoadFailed(error, msg);
		if (mListener != null) mListener.reqFailed(error, msg);
	}

	@Override
	protected void onLoadSuccess(HtmlResponse response) {
		// The new HTML replaces whatever the single WebView held before.
		super.onLoadSuccess(response);
		mWebView.loadData(response.getHtml(), "text/html;charset=utf-8", null);
		if (mListener != null) mListener.reqSuccess();
	}

	@Override
	public void show() {
		if (_dialog != null) {
			_dialog.show();
			if (mListener != null)
				mListener.showSuccess();
		}
	}
}
