/*
 * Life stages of an ad, from creation through a received ad and its display to being closed.
 */
package com.miravel.ads.sdk.core;

/**
 * 广告状态: New 新建, Requested 已请求到广告, Show 已展示, Closed 已关闭
 */
public enum AdState {
    New, Requested, Show, Closed
}
