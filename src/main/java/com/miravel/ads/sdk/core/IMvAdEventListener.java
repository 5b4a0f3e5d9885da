package com.miravel.ads.sdk.core;

/**
 * 广告事件回调接口
 */
public interface IMvAdEventListener {
    /**
     * 横幅广告获取成功，之后可调用 {@link MvBannerAd#onShow()}
     */
    void onAdviewGotAdSucceed(MvBannerAd adView);

    /**
     * 插屏广告获取成功
     */
    void onAdviewGotAdSucceed();

    /**
     * 获取广告失败
     */
    void onAdviewGotAdFail();

    /**
     * 广告关闭
     */
    void onAdviewClosed();

    /**
     * 广告销毁，资源已释放
     */
    void onAdviewDestroyed();

    /**
     * 落地页关闭
     */
    void onAdviewDismissedLandpage();
}
