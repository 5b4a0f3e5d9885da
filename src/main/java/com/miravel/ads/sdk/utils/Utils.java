/*
 * Static readers for device, network and app details, all going through the context stored by
 * MVModel.initGlobal, which must have run first. Most identifiers come raw and also as an MD5 hex
 * digest, and the lookups that can throw or return null are turned into empty strings.
 */
package com.miravel.ads.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.miravel.ads.sdk.model.MVModel;

import java.security.MessageDigest;

/**
 * 读取请求发送的设备和应用信息，上下文来自 MVModel.initGlobal；读不到的值为空字符串
 */
public class Utils {
    private static Context context() {
        // Null before initGlobal; readers without a try block then throw NullPointerException.
        return MVModel.getInstance().context;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a signed byte into 0 to 255, so %02x always gives two digits; e.g.
            // byte -1 gives "ff" and byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 文本 UTF-8 字节的 MD5，小写十六进制
     */
    public static String md5(String text) {
        try {
            // Any error yields an empty string instead of an exception.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI() {
        try {
            // A missing phone-state permission, no telephony service or a null id all give an
            // empty string.
            return orEmpty(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEIWhitMD5() {
        // An unreadable IMEI still gives a 32-digit hash (the MD5 of empty text), not an empty
        // value; the other ...WhitMD5 and ...WithMD5 methods behave the same way.
        return md5(getIMEI());
    }

    public static String getIMSI() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSIWhitMD5() {
        return md5(getIMSI());
    }

    public static String getMac() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            // Any exception, e.g. no Wi-Fi service, gives an empty string.
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacWhitMD5() {
        return md5(getMac());
    }

    public static String getAndroidid() {
        // Unlike the telephony readers, this has no try block, so a missing context throws.
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getAndroididWithMD5() {
        return md5(getAndroidid());
    }

    /**
     * 第二设备标识: Android ID 与序列号的 MD5
     */
    public static String getm2id() {
        // The texts are joined before hashing; e.g. Android ID "abc" and serial "123" hash
        // "abc123".
        return md5(getAndroidid() + getDeviceSerial());
    }

    public static String getDeviceSerial() {
        return orEmpty(Build.SERIAL);
    }

    public static String getProductModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getBrand() {
        return orEmpty(Build.BRAND);
    }

    public static String getSysteminfo() {
        // E.g. "android_9" on a device whose release is 9.
        return "android_" + Build.VERSION.RELEASE;
    }

    /**
     * 运营商代码 (MCC+MNC)
     */
    public static String getNetworkOperator() {
        try {
            return orEmpty(telephony().getNetworkOperator());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前联网方式: wifi、mobile，未联网为 none
     */
    public static String getCurrentNetWorkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getAppVersion() {
        try {
            // An unknown package or a null versionName both give an empty string.
            return orEmpty(context().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppname() {
        // loadLabel falls back to the package name when the app has no label.
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static String getAppPackageName() {
        return context().getPackageName();
    }

    /**
     * 屏幕尺寸 {宽, 高}，单位像素
     */
    public static int[] getDeviceScreenSizeWithInt() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        // The pixel sizes follow the current orientation, so width and height swap when the screen
        // rotates.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getDeviceScreenSizeWithString(boolean isWidth) {
        // E.g. true gives the width as text, such as "1080".
        return String.valueOf(getDeviceScreenSizeWithInt()[isWidth ? 0 : 1]);
    }

    public static double getDeviceDensity() {
        return context().getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕方向: landscape 或 portrait
     */
    public static String getScreenOrientation() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    /**
     * 设备类型: 1 手机, 2 平板 (屏幕尺寸类别为 large 及以上)
     */
    public static int getDeviceType() {
        // The mask keeps only the size class; LARGE and XLARGE count as tablets, while SMALL,
        // NORMAL and undefined count as phones.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }
}
