package com.miravel.ads.sdk.res;

/**
 * 监控类型
 */
public enum TrackType {
    /**
     * 曝光
     */
    IMP_AD
}
