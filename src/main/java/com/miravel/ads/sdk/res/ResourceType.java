/*
 * UNKOWN is the value AsynDataLoader assigns when adm_type names none of the other constants.
 */
package com.miravel.ads.sdk.res;

/**
 * 广告素材类型，服务端应答的 adm_type
 */
public enum ResourceType {
    IMAGE, MRAID, DSP_HTML5, UNKOWN
}
