/*
 * Plain data holder filled by AsynDataLoader.parse; there, bmp is set only for IMAGE ads and imp
 * is never null.
 */
package com.miravel.ads.sdk.vo;

import android.graphics.Bitmap;

import com.miravel.ads.sdk.res.ResourceType;

/**
 * 一条广告，由服务端的 JSON 应答得到
 */
public class CommonAdVO {
    /**
     * 广告ID，下次请求时作为 lastbannerid 发送
     */
    public String bannerid;
    /**
     * UNKOWN when the reply's adm_type is missing or not recognised.
     */
    public ResourceType adm_type;
    /**
     * 图片广告为图片地址，HTML 广告为页面内容
     */
    public String adm;
    /**
     * 点击后打开的落地页地址
     */
    public String clickurl;
    /**
     * 曝光监控地址
     */
    public String[] imp;
    /**
     * 图片广告的图片
     */
    public Bitmap bmp;
}
