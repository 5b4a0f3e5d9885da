/*
 * Gathers display, OS, locale, network, app, storage and identifier values into one map under
 * short keys. Every accessor rebuilds the map from the system, so the values are current and
 * callers get a fresh map they may change, as ClickTracker does with putAll. The Android ID is
 * stored plain, and also under uid encrypted with the key from buildKey(0).
 */
package com.jallatix.manager.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.crypto.CryptoUtils;
import com.jallatix.base.device.DeviceInfo;
import com.jallatix.manager.config.ConfigStore;
import com.jallatix.util.HashUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device and app values that requests, tracks and templates are filled with (the "dev" prefix),
 * read afresh on each call. Keys the device cannot tell are left out.
 */
public final class DeviceInfo2 {
    private static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    /** The protocol key of the given index: 16 hex characters from the SDK name and the index. */
    public static String buildKey(int index) {
        // HashUtil.hash gives 32 hex characters and the first 16 form the key; encrypt always uses
        // index 0.
        return HashUtil.hash("JallaTixSDK" + index).substring(0, 16);
    }

    public HashMap<String, Object> getInfoMap() {
        Context context = MainThreadPoster.getContext();
        HashMap<String, Object> info = new HashMap<String, Object>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.put("sw", dm.widthPixels);
        info.put("sh", dm.heightPixels);
        // For example, 1080 by 1920 pixels gives "1080x1920".
        info.put("scr", dm.widthPixels + "x" + dm.heightPixels);
        info.put("density", dm.density);
        info.put("orientation", context.getResources().getConfiguration().orientation);
        info.put("osv", Build.VERSION.RELEASE);
        info.put("devt", Build.MODEL);
        info.put("devn", Build.DEVICE);
        info.put("language", Locale.getDefault().getLanguage());
        info.put("tzone", TimeZone.getDefault().getID());
        int nws = DeviceInfo.getInstance().getNetworkType();
        info.put("nws", nws);
        // The same network type goes under nws and networkType, so templates using either name are
        // filled.
        info.put("networkType", nws);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the device has no telephony service.
        info.put("opers", tm == null ? "" : tm.getNetworkOperatorName());
        info.put("appn", context.getPackageName());
        try {
            info.put("currentVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            // Any failure of the package lookup leaves the version as an empty string.
            info.put("currentVersion", "");
        }
        info.put("pid", ConfigStore.getPid(context));
        info.put("sdkv", "7.2.8");
        info.put("time", System.currentTimeMillis());
        info.put("sd_avail", availableMb(Environment.getExternalStorageDirectory()));
        info.put("sys_avail", availableMb(Environment.getDataDirectory()));
        // uid is the Android ID (uidt 1); the plain value goes under d_uid, the encrypted one under uid
        String androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("adrid", androidId);
        info.put("d_uid", androidId);
        info.put("uid", encrypt(androidId));
        info.put("uidt", 1);
        // numeric fields this SDK build has no source for: platform, affiliate, OEM, client type,
        // mid type, jailbreak flag
        for (String key : new String[] { "pf", "astype", "aid", "oid", "clientt", "midt", "ijb" }) {
            info.put(key, 0);
        }
        return info;
    }

    public HashMap<String, Object> getInfo() {
        // getInfo, getParams and getDeviceValues are plain aliases of getInfoMap.
        return getInfoMap();
    }

    public HashMap<String, Object> getParams() {
        return getInfoMap();
    }

    public HashMap<String, Object> getDeviceValues() {
        return getInfoMap();
    }

    public Object getValue(String key) {
        // Builds the whole map to read one key; null when the key is not among those set.
        return getInfoMap().get(key);
    }

    private static long availableMb(File dir) {
        // Shifting by 20 divides by 1,048,576 and rounds down: 3,221,225,472 bytes give 3072.
        return new StatFs(dir.getAbsolutePath()).getAvailableBytes() >> 20;
    }

    private static String encrypt(String value) {
        try {
            return CryptoUtils.encrypt(buildKey(0), value);
        } catch (Exception e) {
            // An encryption failure yields an empty uid instead of an exception.
            return "";
        }
    }
}
