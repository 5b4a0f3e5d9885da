/*
 * Listener whose callbacks all do nothing, so code holding it can raise every event without
 * checking for null.
 */
package com.miravel.ads.sdk.core;

/**
 * 空的事件监听，客户未设置监听时使用，所有回调什么都不做
 */
class FakeMvAdEventListener implements IMvAdEventListener {
    @Override
    public void onAdviewGotAdSucceed(MvBannerAd adView) {
    }

    @Override
    public void onAdviewGotAdSucceed() {
    }

    @Override
    public void onAdviewGotAdFail() {
    }

    @Override
    public void onAdviewClosed() {
    }

    @Override
    public void onAdviewDestroyed() {
    }

    @Override
    public void onAdviewDismissedLandpage() {
    }
}
