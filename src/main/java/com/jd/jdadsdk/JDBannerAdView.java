/*
 * Banner ad view that builds a fixed-size layout holding an AdViewFlipper of three AdWebViews plus
 * a close button, and moves the WebViews through numeric states. loadAds fetches HTML and starts
 * two repeating timers. onLoadSuccess puts the HTML into the first WebView in state 0 or 2 and
 * sets it to 1. show displays the first WebView in state 3 and sets it to 4. hide tears down the
 * layout and the timers, after which getView returns null.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jd.ui.AdViewFlipper;
import com.jd.ui.AdWebView;
import com.jd.util.AdConfigStore;
import com.jd.util.DeviceUtil;

import java.util.Timer;

import org.json.JSONObject;

public class JDBannerAdView extends JDAdView {
	public static final String	Banner_320_48	= "320x48";
	public static final String	Banner_320_50	= "320x50";
	public static final String	Banner_480_75	= "480x75";
	public static final String	Banner_640_100	= "640x100";

	int				_width;
	int				_height;
	private String	_adSize;
	Timer			mTimer;
	Handler			mHandler;
	private Timer	loopTimer;
	static final int	LOOP_REQUEST	= 1;
	static final int	LOOP_VIEW		= 2;

	boolean					_closable		= true;
	private ImageButton		imageButton;
	private static final int	CLOSE_BT_WIDTH	= 12;

	private RelativeLayout	mParentLayout;
	AdViewFlipper			adViewFlipper;

	volatile int			loadCount = 0;

	public JDBannerAdView(Context context, String adPosId, String adSize) {
		super(context, adPosId, "banner");
		AdResources.init(context.getApplicationContext());
		this._adSize = adSize;
		initView();
		// 上报
		AdStats.report(context, adPosId);
	}

	private void initView() {
		// Sizes other than the four constants leave _width and _height at 0, which gives a
		// zero-sized layout and zero sizes in the request parameters.
		if (Banner_320_48.equals(_adSize)) {
			_width = 320;
			_height = 48;
		} else if (Banner_320_50.equals(_adSize)) {
			_width = 320;
			_height = 50;
		} else if (Banner_480_75.equals(_adSize)) {
			_width = 480;
			_height = 75;
		} else if (Banner_640_100.equals(_adSize)) {
			_width = 640;
			_height = 100;
		}

		// Logical sizes are scaled by screen density, e.g. 320x50 at density 2.0 becomes 640x100
		// pixels.
		int width = (int) (_width * DeviceUtil.getDensity(mActivity));
		int height = (int) (_height * DeviceUtil.getDensity(mActivity));

		mParentLayout = new RelativeLayout(mActivity.getApplicationContext());
		mParentLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));

		adViewFlipper = new AdViewFlipper(mActivity.getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		adViewFlipper.setLayoutParams(params);
		mParentLayout.addView(adViewFlipper);

		// 三个WebView轮流加载和展示广告
		for (int i = 0; i < 3; i++) {
			AdWebView webView = new AdWebView(mActivity);
			// Each WebView starts in state 0, one of the two states onLoadSuccess looks for when
			// choosing where to load HTML.
			webView.setState(0);
			webView.setChildIndex(i);
			RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(width, height);
			webParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			webView.setLayoutParams(webParams);
			webView.setPosId(_adPosId);
			rigisterListener(webView);
			adViewFlipper.addView(webView, i);
		}

		imageButton = new ImageButton(mActivity);
		imageButton.setBackgroundDrawable(AdResources
				.loadAssetDrawable(mActivity, "jd_banner_close.png"));
		// The close button is 12 density units square and sits 5 units from the top, with its left
		// edge 3 units short of the banner's pixel width.
		int w = (int) (CLOSE_BT_WIDTH * DeviceUtil.getDensity(mActivity));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
		lp.topMargin = (int) (5 * DeviceUtil.getDensity(mActivity));
		lp.leftMargin = width - (int) (3 * DeviceUtil.getDensity(mActivity));
		imageButton.setLayoutParams(lp);
		imageButton.setVisibility(View.INVISIBLE);
		imageButton.setOnClickListener(new BannerCloseClickListener(this));

		// Index 1 places the button after the flipper so it draws above the ads. It stays
		// invisible until show() applies _closable.
		mParentLayout.addView(imageButton, 1);

	}

	private void loopAd(final JSONObject params) {
		if (AdSwitch.getInstance().isAdEnabled(mActivity, _adPosId)) {
			try {
				
				// The handler is replaced and both existing timers are cancelled before
				// rescheduling, so repeated loadAds calls do not stack refresh schedules.
				mHandler = new BannerLoopHandler(this, params);
				// 再次加载时先停掉上一轮的定时器
				if (mTimer != null) mTimer.cancel();
				if (loopTimer != null) loopTimer.cancel();
				mTimer = new Timer(true);
				long loop = AdConfigStore.getInstance().getLong(mActivity, _adPosId, "intervalTime");
				// intervalTime comes from the stored configuration; values under 1000 ms are
				// replaced by 20000 ms.
				if (loop < 1000) {
					// 默认时间间隔为20s
					loop = 20 * 1000;
				}
				mTimer.schedule(new BannerRefreshTask(this), loop, loop);
				
				loopTimer = new Timer(true);
				// The refresh task first runs after one interval. The loop task first runs after
				// three intervals plus 3000 ms. Both then repeat every interval, e.g. 5000 ms
				// gives first runs at 5000 and 18000 ms.
				long nextLoop = 3L * loop;
				loopTimer.schedule(new BannerLoopTask(this), nextLoop + 3000, loop);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void rigisterListener(final AdWebView webView) {
		if (webView != null) {
			webView.setLoadingListener(new BannerLoadingListener(this, webView));
		}
	}

	@Override
	protected JSONObject getAdParams() {
		// The request carries the logical size, not the density-scaled pixels.
		setAdWidth(String.valueOf(_width));
		setAdHeight(String.valueOf(_height));
		return super.getAdParams();
	}

	public View getView() {
		return mParentLayout;
	}

	@Override
	protected void hide() {
		if (mParentLayout != null) {
			mParentLayout.removeAllViews();
			mParentLayout = null;
		}

		// Both timers run on daemon threads; cancelling them here stops further refresh and loop
		// runs once the view is hidden.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (loopTimer != null) {
			loopTimer.cancel();
			loopTimer = null;
		}
		if (mHandler != null) {
			mHandler = null;
		}
	}

	public void loadAds() {
		JSONObject param = getAdParams();
		createAds("https://bdsp.x.adnet.example/adx/sdk", param, true);
		loopAd(param);
	}

	@Override
	protected void onLoadFailed(int error, String msg) {
		super.onLoadFailed(error, msg);
		if (mListener != null)
			mListener.reqFailed(error, msg);
	}

	@Override
	protected void onLoadSuccess(HtmlResponse response) {
		super.onLoadSuccess(response);
		AdLogger.debug("mytag html:" + response.getHtml());
		// Only the first WebView found in a matching state receives the HTML. If none matches, the
		// HTML is dropped, yet reqSuccess is still reported.
		if (adViewFlipper != null && adViewFlipper.getChildCount() > 0) {
			for (int i = 0; i < adViewFlipper.getChildCount(); i ++) {
				AdWebView webView = (AdWebView) adViewFlipper.getChildAt(i);
				if (webView != null && webView.getState() == 0 || webView.getState() == 2) {
					webView.loadData(response.getHtml(), "text/html; charset=UTF-8", null);
					webView.setState(1);
					AdLogger.debug("myTag view loading...");
					break;
				}
			}
		}
		if (mListener != null)
			mListener.reqSuccess();
	}
	
	// 关闭按钮是否可见
	// 默认为true 可见
	// 设置为false 不可见
	public void setClosable(boolean closable) {
		this._closable = closable;
	}

	@Override
	protected void show() {
		if (_closable) {
			imageButton.setVisibility(View.VISIBLE);
		} else {
			imageButton.setVisibility(View.INVISIBLE);
		}
		if (mParentLayout != null && mParentLayout.getVisibility() == View.INVISIBLE) {
			mParentLayout.setVisibility(View.VISIBLE);
		}
		if (adViewFlipper != null && adViewFlipper.getChildCount() > 0) {
			for (int i = 0; i < adViewFlipper.getChildCount(); i ++) {
				AdWebView webView = (AdWebView) adViewFlipper.getChildAt(i);
				// A WebView in state 4 that comes before the first state-3 WebView is moved to 5.
				// The scan stops at that state-3 WebView, which is displayed and set to 4.
				if (webView != null && webView.getState() == 4) {
					webView.setState(5);
				}
				if (webView != null && webView.getState() == 3) {
					adViewFlipper.setDisplayedChild(i);
					webView.setState(4);
					AdLogger.debug("myTag view show..." + i);
					break;
				}
			}
		}
		if (mListener != null)
			mListener.showSuccess();
	}
}
