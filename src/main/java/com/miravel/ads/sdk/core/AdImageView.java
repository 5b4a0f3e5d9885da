/*
 * An ImageView that stretches an ad's bitmap to its bounds (FIT_XY) and, on a tap, shows the ad's
 * click URL in a LandingPage that is created on the first tap and reused for later taps.
 * dismissBitmap detaches the bitmap from the view and frees its pixels.
 */
package com.miravel.ads.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.miravel.ads.sdk.vo.CommonAdVO;

/**
 * 图片广告控件，点击后在落地页打开广告的点击地址
 */
class AdImageView extends ImageView {
    private final IMvAdEventListener adEventListener;
    private final MvAdView adView;
    private Bitmap bmp;
    /**
     * Created lazily in the click handler, so an ad that is never tapped never builds a landing
     * page.
     */
    LandingPage landingPage;

    AdImageView(Context context, IMvAdEventListener adEventListener, MvAdView adView) {
        super(context);
        this.adEventListener = adEventListener;
        this.adView = adView;
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * 显示广告图片
     */
    void showAD(final CommonAdVO vo) {
        bmp = vo.bmp;
        setImageBitmap(bmp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (landingPage == null) {
                    landingPage = new LandingPage(getContext());
                }
                landingPage.showLanding(vo.clickurl, adEventListener, adView);
            }
        });
    }

    /**
     * 释放图片
     */
    void dismissBitmap() {
        // The image is cleared before recycling so the view isn't left drawing a recycled bitmap.
        setImageBitmap(null);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
