/*
 * Reads typed settings from a JSON config kept in the "JallaTix" preferences, re-parsing it on
 * every call, and stores that config, the pid and the audit key there. Missing values come back as
 * sentinels: -1 for top-level keys and boolean flags, and -1000 for slot integers. Each public
 * getter maps its sentinel to its own default.
 */
package com.jallatix.manager.config;

import android.content.Context;
import android.text.TextUtils;

import com.jallatix.base.core.MainThreadPoster;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {
  private static final JSONObject EMPTY_CONFIG = new JSONObject();

  /**
   * Reads slots.<slotId>.<key>. A missing config, slot or key yields -1000, which keeps a stored
   * -1 distinguishable.
   */
  public static int getSlotInt(String slotId, String key) {
    int result = -1000;
    JSONObject config = loadConfig();
    if (config != null) {
      try {
        result = config.getJSONObject("slots").getJSONObject(slotId).getInt(key);
      } catch (JSONException ignored) {
      }
    }
    return result;
  }

  public static void saveConfig(Context context, String jsonStr) {
    // commit writes synchronously, so the next loadConfig call sees the new config.
    context.getSharedPreferences("JallaTix", Context.MODE_PRIVATE).edit()
        .putString("config", jsonStr).commit();
  }

  public static boolean isBsaEnabled() {
    int configBsa = getConfigFlag("bsa");
    // True only when bsa is stored as true. False, missing or no config all give false.
    return !(configBsa == -1 || configBsa == 0);
  }

  /**
   * Returns true whenever isAuditReady is false. When it is true, only a stored secondconfirm of 1
   * gives true.
   */
  public static boolean isSecondConfirmed(final Context context) {
    boolean result = true;
    if (isAuditReady(context)) {
      int secondConfirm = getConfigInt("secondconfirm");
      if (secondConfirm == -1) {
        secondConfirm = 0;
      }
      result = (secondConfirm == 1);
    }
    return result;
  }

  public static boolean isAdSwitchOn(String slotId) {
    int configAdSwitch = getSlotFlag(slotId, "adswitch");
    // False only when adswitch is explicitly false. A missing config, slot or key leaves the
    // switch on.
    return !(configAdSwitch != -1 && configAdSwitch == 0);
  }

  public static int getTrackOn() {
    int configTrackOn = getConfigInt("track_on");
    // A stored -1 cannot be told apart from a missing key, so it also becomes 1.
    if (configTrackOn == -1) {
      configTrackOn = 1;
    }
    return configTrackOn;
  }

  public static int getAdAnimation(String slotId) {
    int adAnimation = getSlotInt(slotId, "adanimation");
    if (adAnimation == -1000) {
      adAnimation = 1;
    }
    return adAnimation;
  }

  private static int getSlotFlag(String slotId, String key) {
    int adSwitch = -1;
    JSONObject config = loadConfig();
    if (config != null) {
      try {
        adSwitch = config.getJSONObject("slots").getJSONObject(slotId).getBoolean(key) ? 1 : 0;
      } catch (JSONException ignored) {
      }
    }
    return adSwitch;
  }

  public static void savePid(Context context, String pid) {
    context.getSharedPreferences("JallaTix", Context.MODE_PRIVATE).edit()
        .putString("pid", pid).commit();
  }

  /**
   * True when no audit key is saved. With a key, true only when its switch value is 0 or 2. For
   * example, key "k" with {"switch":{"k":"2"}} gives true, while "1" gives false. No config at all
   * gives -1, which is false.
   */
  public static boolean isAuditReady(Context context) {
    boolean result = true;
    String key = getAuditKey(context);
    if (!TextUtils.isEmpty(key)) {
      int auditSwitch = getAuditSwitch(context);
      switch (auditSwitch) {
        case -1:
          result = false;
          break;
        case 0:
        case 2:
          break;
        case 1:
        default:
          result = false;
      }
    }
    return result;
  }

  public static int getIso() {
    int configIso = getConfigInt("iso");
    if (configIso == -1) {
      configIso = 1;
    }
    return configIso;
  }

  public static String getPid(Context context) {
    return context.getSharedPreferences("JallaTix", Context.MODE_PRIVATE).getString(
        "pid", "");
  }

  public static void saveAuditKey(Context context, String auditKey) {
    context.getSharedPreferences("JallaTix", Context.MODE_PRIVATE).edit()
        .putString("auditkey", auditKey).commit();
  }

  public static int getIntervalTime(String slotId) {
    int intervalTime = getSlotInt(slotId, "intervaltime");
    if (intervalTime == -1000) {
      intervalTime = 20;
    }
    return intervalTime;
  }

  public static int getCallType() {
    int getCallType = getConfigInt("calltype");
    if (getCallType == -1) {
      getCallType = 1;
    }
    return getCallType;
  }

  public static int getIntervalSwitchType(String slotId) {
    int intervalSwitchType = getSlotInt(slotId, "intervalswitchtype");
    if (intervalSwitchType == -1000) {
      intervalSwitchType = 0;
    }
    return intervalSwitchType;
  }

  public static String getAuditKey(Context context) {
    return context.getSharedPreferences("JallaTix", Context.MODE_PRIVATE).getString(
        "auditkey", "");
  }

  public static int getJumpDetail() {
    int configJumpDetail = getConfigInt("JumpDetail");
    if (configJumpDetail == -1) {
      configJumpDetail = 0;
    }
    return configJumpDetail;
  }

  private static int getAuditSwitch(final Context context) {
    int auditSwitch;
    JSONObject config = loadConfig();
    if (config == null) {
      auditSwitch = -1;
    } else {
      auditSwitch = 0;
      try {
        // The switch entry is read as a string and parsed. A missing switch object or key leaves
        // 0, which counts as ready.
        auditSwitch = Integer.parseInt(config.getJSONObject("switch").getString(
            getAuditKey(context)));
      } catch (JSONException ignored) {
      }
    }
    return auditSwitch;
  }

  private static int getConfigInt(String key) {
    int result = -1;
    JSONObject config = loadConfig();
    if (config != null) {
      try {
        result = config.getInt(key);
      } catch (JSONException ignored) {
      }
    }
    return result;
  }

  private static int getConfigFlag(String key) {
    int result = -1;
    JSONObject config = loadConfig();
    if (config != null) {
      try {
        // getBoolean also accepts the strings "true" and "false". Any other value is treated as
        // missing.
        result = config.getBoolean(key) ? 1 : 0;
      } catch (JSONException ignored) {
      }
    }
    return result;
  }

  private static JSONObject loadConfig() {
    JSONObject config = null;
    try {
      String json = "";
      // Without a context nothing is read, so every getter returns its default.
      if (MainThreadPoster.getContext() != null) {
        json = MainThreadPoster.getContext().getSharedPreferences(
            "JallaTix", Context.MODE_PRIVATE).getString("config", "");
      }
      if (!TextUtils.isEmpty(json)) {
        config = new JSONObject(json);
      }
    } catch (JSONException e) {
      // Malformed stored JSON is logged and treated the same as no config.
      e.printStackTrace();
    }
    return config;
  }
}
