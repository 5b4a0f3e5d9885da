/*
 * Banner version of the ad view. loadAds checks that the Activity is alive, stores the requested
 * size and starts the base class request. The two rendering hooks place an AdImageView centred, or
 * an AdWebView, at adWidth by adHeight. onShow registers a single impression once the ad has
 * reached Requested. onDestroy runs the close path, which reports closing before the base class
 * clears resources.
 */
package com.miravel.ads.sdk.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.miravel.ads.sdk.utils.MVLog;

/**
 * 广告面板类，负责承载和渲染广告控件
 *
 */
public class MvBannerAd extends MvAdView {
    /**
     * 广告面板构造函数
     *
     * @param context     Activity 上下文
     * @param adSpaceId   广告位ID
     * @param adWidth     广告期望宽度
     * @param adHeight    广告期望高度
     * @param isTest      是否为测试模式
     */
    MvBannerAd(Context context, String adSpaceId, int adWidth, int adHeight, boolean isTest) {
        super(context, adSpaceId, AD_TYPE.BANNER,isTest);
        // These sizes hold only until a request: assemblyUrl then recomputes the banner height
        // from the width.
        this.adHeight = adHeight;
        this.adWidth = adWidth;
    }

    /**
     * 播放广告,
     * 必须在 {@link IMvAdEventListener#onAdviewGotAdSucceed(MvBannerAd)} 回调后调用，否则无法播放
     */
    public void onShow() {
        // Nothing happens while the Activity is finishing or destroyed.
        if (checkActivity()) {
            // Only an ad in the Requested state records an impression and moves to Show; any other
            // state is logged and ignored.
            if (adState == AdState.Requested) {
                impTrack();
                adState = AdState.Show;
            } else {
                MVLog.e("bad ad state,only requested ad can imp.");
            }
        }
    }

    public void onDestroy(){
        closeAds();
    }

    /**
     * 加载广告
     *
     * @param adWidth     广告期望宽度
     * @param adHeight    广告期望高度
     */
    void loadAds(int adWidth, int adHeight) {
        // If the Activity is no longer alive, the listener gets a failure and no request is made.
        if (!checkActivity()) {
            adViewEventListener.onAdviewGotAdFail();
        } else {
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            getData();
        }
    }

    @Override
    protected void closeAds() {
        try {
            // The listener receives onAdviewClosed here and then onAdviewDestroyed in the base
            // closeAds. An exception here is logged and does not stop the base cleanup.
            adViewEventListener.onAdviewClosed();
            setVisibility(View.GONE);
        } catch (Exception e) {
            MVLog.e("关闭广告失败: Error=" + e.getMessage());
        }
        super.closeAds();
    }

    @Override
    protected void renderingImage() {
        super.renderingImage();
        // 设置控件大小
        RelativeLayout.LayoutParams layParam4Iv = new RelativeLayout.LayoutParams(
                adWidth, adHeight);
        layParam4Iv.addRule(CENTER_IN_PARENT);
        if (imageView != null) {
            // The old image view releases its bitmap before it is replaced.
            imageView.dismissBitmap();
        }
        imageView = new AdImageView(context, adViewEventListener, this);
        imageView.showAD(vo);

        addView(imageView, layParam4Iv);
    }

    @Override
    protected void renderingMraid() {
        super.renderingMraid();
        RelativeLayout.LayoutParams layParam4Iv = new RelativeLayout.LayoutParams(
                adWidth, adHeight);
        // The size is passed to AdWebView as strings, together with hashNum. Unlike the image
        // view, no centring rule is added.
        webview = new AdWebView(context, String.valueOf(adWidth),
                String.valueOf(adHeight), adType);
        webview.showAD(vo, adViewEventListener, this, hashNum);
        addView(webview, layParam4Iv);

    }
}
