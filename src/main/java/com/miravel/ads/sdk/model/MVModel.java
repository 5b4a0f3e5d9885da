/*
 * Process-wide singleton holding the application context that Utils reads, one shared
 * TrackManager, and plain colour drawables for the ad background and the landing page back button.
 * initGlobal has to run before Utils is used, since the context is null until then.
 */
package com.miravel.ads.sdk.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;

import com.miravel.ads.sdk.res.StaticConfig;
import com.miravel.ads.sdk.task.TrackManager;
import com.miravel.ads.sdk.utils.MVLog;

/**
 * SDK 全局数据: 应用上下文、监控管理、控件图片
 */
public class MVModel {
    private static final MVModel instance = new MVModel();
    /**
     * One TrackManager for the whole process.
     */
    private final TrackManager trackManager = new TrackManager();
    /**
     * 应用上下文，Utils 由它读取设备信息
     */
    public Context context;

    public static MVModel getInstance() {
        return instance;
    }

    /**
     * 保存应用上下文，并取最近一次定位作为请求的经纬度
     */
    public void initGlobal(Context context) {
        this.context = context;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the last cached network fix is read and no updates are requested, so with no
            // cached fix StaticConfig keeps its earlier coordinates.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                StaticConfig.longitude = String.valueOf(location.getLongitude());
                StaticConfig.latitude = String.valueOf(location.getLatitude());
            }
        } catch (Exception e) {
            MVLog.e("获取位置失败:" + e.getMessage());
        }
    }

    public TrackManager getTrackManager() {
        return trackManager;
    }

    /**
     * 广告背景
     */
    public Drawable getBackgroudDrawable() {
        // A new drawable is returned on each call, so one view changing its drawable doesn't
        // affect another.
        return new ColorDrawable(Color.parseColor("#EAEAEC"));
    }

    /**
     * 落地页返回按钮
     */
    public Drawable getBackBtnDrawable() {
        return new ColorDrawable(Color.parseColor("#414143"));
    }
}
