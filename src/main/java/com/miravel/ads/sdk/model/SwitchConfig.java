/*
 * Global switches for banner and interstitial ads; both start true.
 */
package com.miravel.ads.sdk.model;

/**
 * 服务端下发的广告开关，默认打开；关闭时不请求该类型广告
 */
public class SwitchConfig {
    public static boolean BANNER = true;
    public static boolean INT = true;

    public static boolean getBANNER() {
        return BANNER;
    }

    public static boolean getINT() {
        return INT;
    }
}
