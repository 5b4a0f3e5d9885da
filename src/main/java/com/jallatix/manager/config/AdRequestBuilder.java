/*
 * Builds the ad request body. A JSON template of {#data.*#} and {#dev.*#} placeholders gets size
 * fields and an optional caller fragment added, is filled first from this object's params and then
 * from device values, and is wrapped in an envelope whose data field is encrypted when possible.
 */
package com.jallatix.manager.config;

import android.text.TextUtils;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.crypto.CryptoUtils;
import com.jallatix.manager.BaseParams;
import com.jallatix.manager.device.DeviceInfo2;

import org.json.JSONObject;

public final class AdRequestBuilder extends BaseParams {

  /**
   * Left without a closing brace so the size fields and the caller fragment can follow.
   * Placeholders without surrounding quotes must be filled with JSON literals such as numbers.
   */
  public static String requestTemplate =
      "{" +
          "\"so\":{#data.so#}," +
          "\"astype\":{#dev.astype#}," +
          "\"dist\":{#data.dist#}," +
          "\"dpiw\":{#dev.sw#}," +
          "\"dpih\":{#dev.sh#}," +
          "\"admc\":{#data.admc#}," +
          "\"aid\":{#dev.aid#}," +
          "\"sltkn\":\"{#data.sltken#}\"," +
          "\"cot\":{#data.cot#}," +
          "\"at\":{#data.actionType#}," +
          "\"fmt\":\"{#data.fmt#}\"," +
          "\"density\":{#dev.density#}," +
          "\"ijb\":{#dev.ijb#}," +
          "\"osv\":\"{#dev.osv#}\"," +
          "\"devt\":\"{#dev.devt#}\"," +
          "\"opers\":\"{#dev.opers#}\"," +
          "\"loc\":\"{#dev.loc#}\"," +
          "\"uid\":\"{#dev.d_uid#}\"," +
          "\"uidt\":{#dev.uidt#}," +
          "\"mid\":\"{#dev.d_mid#}\"," +
          "\"midt\":{#dev.midt#}," +
          "\"pf\":{#dev.pf#}," +
          "\"sdkv\":\"{#dev.sdkv#}\"," +
          "\"appn\":\"{#dev.appn#}\"," +
          "\"appkey\":\"{#dev.appkey#}\"," +
          "\"language\":\"{#dev.language#}\"," +
          "\"cn\":\"{#dev.cn#}\"," +
          "\"oid\":{#dev.oid#}," +
          "\"clientt\":{#dev.clientt#}," +
          "\"pid\":\"{#dev.pid#}\"," +
          "\"dfmt\":\"json\"," +
          "\"kw\":\"\"," +
          "\"cache\":{#data.cache#}," +
          "\"hor\":\"{#dev.hor#}\"," +
          "\"nws\":{#dev.nws#}," +
          "\"ssid\":\"{#dev.d_ssid#}\"," +
          "\"bssid\":\"{#dev.d_bssid#}\"," +
          "\"cellid\":\"{#dev.cid#}\"," +
          "\"is_enterprise\":{#data.is_enterprise#}," +
          "\"tag\":{#data.tag#}," +
          "\"nst\":\"{#data.nst#}\"," +
          "\"js_ver\":\"2.0.0\"";
  public static String templateEnd = "}";
  public static String widthField = ",\"w\":{#data.w#}";
  public static String heightField = ",\"h\":{#data.h#}";

  @Override
  protected final void init() {
    super.init();
  }

  public final String buildRequest(String template) {
    // Sent as 0 when ConfigStore reports audit-ready, and 1 otherwise.
    put("is_enterprise", ConfigStore.isAuditReady(MainThreadPoster.getContext()) ? 0 : 1);
    String result = requestTemplate;
    // If both keys are present, h then w is appended. If only h is present, only h is appended. In
    // every other case, including neither key, the w field alone is appended.
    if (getParams().containsKey("h") && getParams().containsKey("w")) {
      result += heightField + widthField;
    } else if (getParams().containsKey("h")) {
      result += heightField;
    } else {
      result += widthField;
    }
    // The fragment goes in verbatim before the closing brace, so it must begin with a comma to
    // keep the JSON valid.
    if (!TextUtils.isEmpty(template)) {
      result += template;
    }
    result += templateEnd;
    result = BaseParams.fillTemplate(result, "data", getParams(), false);
    result = BaseParams.fillTemplate(result, "dev", DeviceInfo2.getInstance().getDeviceValues(), false);
    try {
      // On success enc_index is 1 and data holds the encrypted string. If encryption throws,
      // enc_index drops to 0 and the plain JSON is embedded as a quoted string instead.
      result = "{\"pv\":18,\"enc_index\":1,\"data\":\""
              + CryptoUtils.encrypt(DeviceInfo2.buildKey(0), result)
              + "\"}";
    } catch (Exception e) {
      e.printStackTrace();
      result = "{\"pv\":18,\"enc_index\":0,\"data\":"
              + JSONObject.quote(result)
              + "}";
    }
    return result;
  }
}
