/*
 * Ad formats; a request sends the ordinal, so BANNER is 0 and INTERSTITIAL is 1.
 */
package com.miravel.ads.sdk.core;

/**
 * 广告类型，请求时以序号 (adtype) 发送
 */
public enum AD_TYPE {
    BANNER, INTERSTITIAL
}
