/*
 * Base view for ads. getData builds a request URL from device, app, location and ad-size data and
 * fetches it with AsynDataLoader. On success the returned CommonAdVO becomes vo, and layoutAds
 * renders it through renderingImage or renderingMraid, which are empty here and filled in by
 * subclasses. The call path is getData, then assemblyUrl, then the loader callback, then
 * layoutAds, then the listener callback. adState moves from New to Requested once a result has
 * been rendered, and to Closed in closeAds, which also clears the child views and the bitmap. The
 * Context must be an Activity, because layoutAds and checkActivity cast it to one.
 */
package com.miravel.ads.sdk.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miravel.ads.sdk.model.MVModel;
import com.miravel.ads.sdk.model.SwitchConfig;
import com.miravel.ads.sdk.res.ResourceType;
import com.miravel.ads.sdk.res.StaticConfig;
import com.miravel.ads.sdk.res.TrackType;
import com.miravel.ads.sdk.task.AsynDataLoader;
import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.utils.RijindaelUtils;
import com.miravel.ads.sdk.utils.Utils;
import com.miravel.ads.sdk.vo.CommonAdVO;

import java.net.URLEncoder;

public class MvAdView extends RelativeLayout {
    /**
     * When true, layoutAds draws MVModel's background drawable; otherwise the view is transparent.
     */
    protected boolean isShowbg;
    protected int adWidth;
    protected int adHeight;
    /**
     * Chooses how assemblyUrl sizes the ad, which SwitchConfig flag gates getData, and which
     * success callback is fired.
     */
    protected AD_TYPE adType;
    protected CommonAdVO vo;
    protected Context context;
    /**
     * Sent as istest=1 when true and istest=0 when false.
     */
    private final boolean isTest;
    protected String adSpaceid;
    /**
     * 广告状态,默认状态为New
     */
    protected AdState adState;
    /**
     * 广告事件回调接口
     */
    protected IMvAdEventListener adViewEventListener = FAKE_AD_EVENT_LISTENER;

    /**
     * 欺骗客户，防止客户空设置事件监听
     */
    private static final IMvAdEventListener FAKE_AD_EVENT_LISTENER = new FakeMvAdEventListener();
    /**
     * Always refers to this same object; the success callback casts it to MvBannerAd for BANNER
     * ads.
     */
    protected MvAdView adView;
    protected AdImageView imageView;
    protected AdWebView webview;
    protected ImageButton imgBtn;
    /**
     * 由广告位id拼接请求时间得到
     */
    protected String hashNum = "";
    /**
     * Set by the first impTrack call and never reset, so each view registers at most one
     * impression.
     */
    private boolean isTracked;

    // 初始化默认属性
    MvAdView(Context context, String adSpaceid, AD_TYPE adType, boolean isTest) {
        super(context);
        this.isTest = isTest;
        adState = AdState.New;
        // MVModel's global state is set up with the application context before any other MVModel
        // call this view makes.
        MVModel.getInstance().initGlobal(context.getApplicationContext());
        this.context = context;
        this.adSpaceid = adSpaceid;
        // The space id is joined with the current time in milliseconds; for example, "space42" and
        // 1234 give "space421234".
        this.hashNum = adSpaceid
                + String.valueOf(System.currentTimeMillis());
        adView = this;
        this.adType = adType;
    }

    /**
     * 拼接ADURL
     *
     * @return url
     */
    private String assemblyUrl() {
        String url = "";
        String imeiUtf8 = "";
        long timestamp;
        String timeStr = "";
        try {
            imeiUtf8 = URLEncoder.encode(Utils.getIMEI(), "utf-8");
            // 加密
            timestamp = System.currentTimeMillis();
            // The timestamp modulo 64 gives an index from 0 to 63 into KEY_STORE; for example,
            // 1000 % 64 = 40. The same timestamp is sent as it, and the encrypted IMEI is sent as
            // ic.
            int storkey = (int) (timestamp % 64);
            imeiUtf8 = RijindaelUtils.encrypt(imeiUtf8,
                    RijindaelUtils.hexPasswordToStrPassword(RijindaelUtils.KEY_STORE[storkey]));
            timeStr = Long.toString(timestamp);
        } catch (Exception e) {
        }
        try {
            // 根据广告展示类型调整广告展示大小
            switch (adType) {
                case BANNER:
                    // This overwrites any height the caller gave, deriving it from the width. A
                    // width of 1080 gives 1080 / 8.1 = 133, and a width of 640 gives 640 / 6.4 =
                    // 100.
                    if (adWidth > 720) {
                        adHeight = (int) (adWidth / 8.1);
                    } else {
                        adHeight = (int) (adWidth / 6.4);
                    }
                    break;
                case INTERSTITIAL:
                    // 动态获取屏幕尺寸
                    int[] screenSize = Utils.getDeviceScreenSizeWithInt();
                    // An interstitial takes 70% of each screen dimension; a 1080 by 1920 screen
                    // gives 756 by 1344.
                    adWidth = (int) (screenSize[0] * 0.7);
                    adHeight = (int) (screenSize[1] * 0.7);
                    break;
            }
            String lastBannerId = "";
            // The id of the previously loaded ad is sent as lastbannerid; it is empty on the first
            // request. It is appended without URL encoding.
            if (vo != null && vo.bannerid != null) {
                lastBannerId = vo.bannerid;
            }
            // Most values are URL-encoded. For model, brand, m2id and serialid, the "+" that
            // URLEncoder produces for a space is replaced by %20. The os, density, ad size, adtype
            // ordinal and devicetype values are appended as they are.
            url = "?adspaceid=" + URLEncoder.encode(adSpaceid, "utf-8")
                    // 操作系统
                    + "&os=" + Utils.getSysteminfo()
                    // IMEI
                    + "&imei=" + URLEncoder.encode(Utils.getIMEI(), "utf-8")
                    // IMEI MD5
                    + "&imei_md5="
                    + URLEncoder.encode(Utils.getIMEIWhitMD5(), "utf-8")
                    // IMSI
                    + "&imsi=" + URLEncoder.encode(Utils.getIMSI(), "utf-8")
                    // IMSI MD5
                    + "&imsi_md5="
                    + URLEncoder.encode(Utils.getIMSIWhitMD5(), "utf-8")
                    // MAC
                    + "&mac=" + URLEncoder.encode(Utils.getMac(), "utf-8")
                    // MAC MD5
                    + "&mac_md5=" + URLEncoder.encode(Utils.getMacWhitMD5(), "utf-8")
                    // MODEL
                    + "&model=" + URLEncoder.encode(Utils.getProductModel(), "utf-8").replace("+", "%20")
                    // CHANNEL_ID
                    + "&channelid=" + URLEncoder.encode("3", "utf-8")
                    // SDKV
                    + "&sdkv=" + URLEncoder.encode("1.7.0", "utf-8")
                    // App版本号
                    + "&appv=" + URLEncoder.encode(Utils.getAppVersion(), "utf-8")
                    // 屏幕宽度
                    + "&screenwidth="
                    + URLEncoder.encode(Utils.getDeviceScreenSizeWithString(true), "utf-8")
                    // 屏幕高度
                    + "&screenheight="
                    + URLEncoder.encode(Utils.getDeviceScreenSizeWithString(false), "utf-8")
                    // 设备方向
                    + "&so=" + URLEncoder.encode(Utils.getScreenOrientation(), "utf-8")
                    // 密度
                    + "&density=" + Utils.getDeviceDensity()
                    // 广告的宽度
                    + "&adsizewidth=" + String.valueOf(adWidth)
                    // 广告的高度
                    + "&adsizeheight=" + String.valueOf(adHeight)
                    // AppName
                    + "&appname=" + URLEncoder.encode(Utils.getAppname(), "utf-8")
                    // App包名
                    + "&apppkg=" + URLEncoder.encode(Utils.getAppPackageName(), "utf-8")
                    // 判断请求是测试请求还是非测试请求 1：测试请求 0：非测试请求
                    + "&istest=" + ((this.isTest) ? "1" : "0") + "&net="
                    // 当前联网方式
                    + URLEncoder.encode(Utils.getCurrentNetWorkInfo(), "utf-8")
                    // 广告类型
                    + "&adtype="
                    + adType.ordinal() + "&it=" + timeStr + "&ic=" + imeiUtf8 + "&androidid="
                    + URLEncoder.encode(Utils.getAndroidid(), "utf-8") + "&androidid_md5="
                    // 安卓ID Md5
                    + URLEncoder.encode(Utils.getAndroididWithMD5(), "utf-8") + "&lastbannerid="
                    // 上次广告Id
                    + lastBannerId + "&longitude="
                    // 经度
                    + URLEncoder.encode(StaticConfig.longitude, "utf-8") + "&latitude="
                    // 纬度
                    + URLEncoder.encode(StaticConfig.latitude, "utf-8") + "&brand="
                    // 品牌
                    + URLEncoder.encode(Utils.getBrand(), "utf-8").replace("+", "%20")
                    // 运营商
                    + "&carrier=" + URLEncoder.encode(Utils.getNetworkOperator(), "utf-8")
                    + "&m2id=" + URLEncoder.encode(Utils.getm2id(), "utf-8").replace("+", "%20")
                    + "&serialid=" + URLEncoder.encode(Utils.getDeviceSerial(), "utf-8").replace("+", "%20")
                    + "&devicetype=" + Utils.getDeviceType();
        } catch (Exception e) {
            // An encoding failure is only logged, and url keeps its value from before this block.
            e.printStackTrace();
            MVLog.d("URL编码失败");
        }
        // 广告请求正式环境URL
        url = "https://adserver.example/s" + url;

        // The result is the server base address plus the query string; if building the query threw
        // before url was assigned, only the base address is returned.
        return url;
    }

    /**
     * 渲染广告
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void layoutAds() {
        // Every step is inside the try, so a rendering error is only logged and does not reach the
        // caller.
        try {
            MVLog.d("-------------------渲染广告-------------------");
            // If the Activity is finishing, the ad bitmap is recycled and nothing is rendered.
            if (((Activity) context).isFinishing()) {
                if (vo.bmp != null && !vo.bmp.isRecycled()) {
                    vo.bmp.recycle();
                }
                return;
            }
            if (isShowbg) {
                // 如果设置信息中SDK含有 要 绘制背景色则绘制
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(MVModel.getInstance().getBackgroudDrawable());
                } else {
                    setBackgroundDrawable(MVModel.getInstance().getBackgroudDrawable());
                }
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
            // 防止重复渲染
            if (adView.getChildCount() != 0) {
                // Before a new render, the previous image, web and close-button views are removed.
                // imgBtn is also set to null, while the imageView and webview fields keep their
                // references.
                if (imageView != null) {
                    removeView(imageView);
                }
                if (webview != null) {
                    removeView(webview);
                }
                if (imgBtn != null) {
                    removeView(imgBtn);
                    imgBtn = null;
                }
            }

            // The type of the returned creative selects the renderer; DSP_HTML5 uses the same path
            // as MRAID.
            switch (vo.adm_type) {
                case IMAGE:
                    // 渲染静态图
                    MVLog.d("渲染广告:静态图");
                    renderingImage();
                    break;
                case MRAID:
                    // 渲染Mraid
                    MVLog.d("渲染广告:MRAID");
                    renderingMraid();
                    break;
                case DSP_HTML5:
                    // 渲染DSP_HTML5广告
                    MVLog.d("渲染广告:DSP_HTML5");
                    renderingMraid();
                    break;
                // UNKOWN renders nothing and reports a failure to the listener.
                case UNKOWN:
                    // 未知类型,通知获取广告失败
                    if (adViewEventListener != null) {
                        adViewEventListener.onAdviewGotAdFail();
                    }
                default:
                    break;
            }

            setClickable(true);
        } catch (Exception e) {
            MVLog.e("渲染广告:错误，Error Catched：" + e.getMessage());
        }
        // 将关闭图标置顶
        bringChildToFront(imgBtn);
    }

    /**
     * Activity
     * 结束时调用此方法
     */
    private void onActivityFinishing() {
        // Clears all children, recycles the bitmap if it is still live and drops vo, so a later
        // render cannot reuse a recycled bitmap.
        try {
            imgBtn = null;
            imageView = null;
            // 清空所有控件
            removeAllViews();
            if (vo != null) {
                // 回收资源
                if (vo.bmp != null && !vo.bmp.isRecycled()) {
                    vo.bmp.recycle();
                }
                // 图片资源重置为NULL 防止再次使用
                vo = null;
            }
        } catch (Exception e) {
            MVLog.e("清理失败:" + e.getMessage());
        }
    }

    /**
     * 检测Activity 状态
     *
     * @return Activity 是否 存活，true 存活
     */
    @SuppressLint("NewApi")
    protected boolean checkActivity() {
        // Throws ClassCastException if the view was created with a Context that is not an
        // Activity.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            MVLog.e("活动已结束");
            return false;
        } else {
            // isDestroyed exists only from API 17; on older devices only isFinishing is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    MVLog.e("活动已销毁");
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 渲染静态图广告 override by MvBanner
     */
    protected void renderingImage() {
    }

    /**
     * 渲染Mraid广告 override by MvBanner
     */
    protected void renderingMraid() {
    }

    /**
     * Sets the state to Closed, clears the views and resources, and then fires onAdviewDestroyed,
     * in that order.
     */
    protected void closeAds() {
        adState = AdState.Closed;
        onActivityFinishing();
        adViewEventListener.onAdviewDestroyed();

    }

    /**
     * 加载广告数据
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void getData() {
        // If the SwitchConfig flag for this ad type is off, getData returns at once with no
        // request and no callback.
        boolean mayCanContinue = true;
        switch (adType) {
            case BANNER:
                if (!SwitchConfig.getBANNER()) {
                    mayCanContinue = false;
                }
                break;
            case INTERSTITIAL:
                if (!SwitchConfig.getINT()) {
                    mayCanContinue = false;
                    ;
                }
        }
        if (mayCanContinue == false) {
            return;
        }
        // assemblyUrl also sets adWidth and adHeight for the ad type, so the size check below sees
        // the computed values. For example, a banner width of 0 gives a height of 0 and a failure.
        String miravelUrl = assemblyUrl();
        if (adHeight == 0 || adWidth == 0) {
            adViewEventListener.onAdviewGotAdFail();
        } else {
            new AsynDataLoader(miravelUrl, new AsynDataLoader.Listener() {
                @Override
                public void onGetDataFailed(String string) {
                    adViewEventListener.onAdviewGotAdFail();
                }

                @Override
                public void onGetDataSucceed(CommonAdVO commonAdVO) {
                    // A null result counts as a failure.
                    if (commonAdVO != null) {
                        vo = commonAdVO;
                        // The ad is rendered before the state becomes Requested, so onShow accepts
                        // an ad only after it has been laid out.
                        layoutAds();
                        adState = AdState.Requested;
                        switch (adType) {
                            case BANNER:
                                // Banner listeners receive this view as an MvBannerAd, so every
                                // BANNER view must be an MvBannerAd; interstitial listeners
                                // receive no argument.
                                adViewEventListener
                                        .onAdviewGotAdSucceed((MvBannerAd) adView);
                                break;
                            case INTERSTITIAL:
                                adViewEventListener.onAdviewGotAdSucceed();
                                break;
                        }
                    } else {
                        adViewEventListener.onAdviewGotAdFail();
                    }
                }
            });
        }
    }

    /**
     * A null listener is ignored, so the placeholder or the previous listener stays in place and
     * callbacks need no null check.
     */
    void setAdEventListener(IMvAdEventListener miravelAdEventListener) {
        if (miravelAdEventListener != null) {
            this.adViewEventListener = miravelAdEventListener;
        }
    }

    protected void impTrack() {
        if (isTracked) {
            MVLog.d("已曝光");
            return;
        }
        // The flag is set before registering, so repeated calls register the IMP_AD track only
        // once.
        isTracked = true;
        // 注册IMP监控
        MVModel.getInstance().getTrackManager()
                .RegisterTrack(vo, TrackType.IMP_AD);
    }

}
