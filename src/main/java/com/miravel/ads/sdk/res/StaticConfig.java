/*
 * Global coordinates kept as decimal text from the Location getters.
 */
package com.miravel.ads.sdk.res;

/**
 * 请求时发送的位置，由 MVModel.initGlobal 取最近一次定位填入，未取到时为空
 */
public class StaticConfig {
    public static String longitude = "";
    public static String latitude = "";
}
