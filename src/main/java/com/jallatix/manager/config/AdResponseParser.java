/*
 * Fetches, decrypts and reshapes ad responses through one shared loader. parseResponse takes the
 * raw reply, reads the encrypted payload from "adv" or "data", and decrypts it with the key from
 * buildKey(0). convertAdData then rewrites every item into one nested shape, with fixed impression
 * and click tracking templates attached. Only after that conversion succeeds is the raw reply
 * written to the cache path, which is named from a hash of the same key. responseJson and
 * cachePath are fields inherited from RemoteDataLoader.
 */
package com.jallatix.manager.config;

import android.text.TextUtils;
import android.util.Base64;

import com.jallatix.base.crypto.CryptoUtils;
import com.jallatix.util.HashUtil;
import com.jallatix.base.file.FileUtils;
import com.jallatix.manager.RemoteDataLoader;
import com.jallatix.manager.device.DeviceInfo2;
import com.jallatix.manager.storage.PathManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponseParser extends RemoteDataLoader {
    /**
     * Marked volatile so the double-checked test in getInstance sees a fully built object without
     * taking the lock on every call.
     */
    private static volatile AdResponseParser instance;
    private static final Object lock = new Object();
    private static String defaultScriptUrl = "https://cdn.adnet.example/sdk_j/default.js";
    private static boolean loaded = false;

    private AdResponseParser() {
    }

    /**
     * Creates the single instance lazily. The second null test inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static AdResponseParser getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdResponseParser();
                }
            }
        }
        return instance;
    }

    @Override
    protected final boolean isLoaded() {
        return loaded;
    }

    @Override
    protected final String getUrl() {
        return defaultScriptUrl;
    }

    @Override
    protected final JSONObject getDefaultData() {
        return new JSONObject();
    }

    @Override
    protected final String getCachePath() throws UnsupportedEncodingException {
        // Concatenates the core directory path directly with the hash and ".dat". getCoreDir must
        // end in a separator for the file to land inside that directory.
        return PathManager.getInstance().getCoreDir()
            + HashUtil.hash("de", DeviceInfo2.buildKey(0)) + ".dat";
    }

    /**
     * Decodes src from Base64 with default flags, drops every underscore and space, then takes
     * length characters starting at the midpoint. For a decoded "ab_cd ef", the cleaned text is
     * "abcdef", the midpoint is 3, and length 2 yields "de". A length reaching past the end throws
     * StringIndexOutOfBoundsException.
     */
    public static String decodeMiddle(String src, int length) {
        String tmpString = new String(Base64.decode(src, 0)).replaceAll(
            "_", "").replaceAll(" ", "");
        int position = tmpString.length() / 2;
        return tmpString.substring(position, position + length);
    }

    /**
     * Edits the parsed root in place and returns it. A missing "data" array throws, and so does a
     * missing required field in any flat item, which aborts the whole conversion.
     */
    private static JSONObject convertAdData(String jsonString) throws JSONException {
        JSONObject root = new JSONObject(jsonString);
        String skinCssTmp = "";
        // Optional top-level theme, copied onto every item when it is non-empty.
        if (root.has("theme")) {
            skinCssTmp = root.getString("theme");
        }
        JSONArray data = root.getJSONArray("data");
        for (int index = 0, count = data.length(); index < count; index++) {
            JSONObject obj = data.getJSONObject(index);
            // Items that already hold "ad" or "gp" stay in place and only get tracking templates
            // added. All other items are flat records, rebuilt in the else branch.
            if (obj.has("ad") || obj.has("gp")) {
                JSONObject ad;
                if (!obj.has("ad")) {
                    ad = new JSONObject();
                } else {
                    ad = obj.getJSONObject("ad");
                }
                // mon
                JSONObject mon;
                if (!ad.has("mon")) {
                    mon = new JSONObject();
                } else {
                    mon = ad.getJSONObject("mon");
                }

                // impressionurl
                JSONArray imp;
                // Arrays returned by getJSONArray are the stored objects, so appending to them
                // edits the response directly. The later put calls only reattach them.
                if (mon.has("imp")) {
                    imp = mon.getJSONArray("imp");
                } else {
                    imp = new JSONArray();
                }
                // In this branch the item's own impression URL goes before the fixed template. The
                // flat branch appends it after.
                if (obj.has("impressiontrackurl")) {
                    imp.put(obj.getString("impressiontrackurl"));
                }
                // The {#name#} placeholders are left in the URL as literal text.
                imp.put("http://track.adnet.example/trc/sdk/x.gif?ver=M1_07&token={#token#}&agid={#agid#}&adid={#adid#}" +
                    "&sltkn={#sltkn#}&time={#time#}&uid={#uid#}&sdkv={#sdkv#}&cdata={#cdata#}&mid={#mid#}" +
                    "&loc={#loc#}&oid={#oid#}&cn={#cn#}&uidt={#uidt#}&oudid=&dist={#dist#}&cache={#cache#}" +
                    "&pid={#pid#}&pos={#pos#}&vcode={#vcode#}&addm=1");
                mon.put("imp", imp);

                // clicktrackurl
                JSONArray cli;
                // An existing "cli" list wins over "clk". Either way the result is stored under
                // "cli", and any "clk" key is left as it was.
                if (mon.has("cli")) {
                    cli = mon.getJSONArray("cli");
                } else if (mon.has("clk")) {
                    cli = mon.getJSONArray("clk");
                } else {
                    cli = new JSONArray();
                }
                cli.put("http://track.adnet.example/trc/sdk/x.gif?ver=M2_07&token={#token#}&event=2&agid={#agid#}" +
                    "&adid={#adid#}&sltkn={#sltkn#}&time={#time#}&uid={#uid#}&tag={#tag#}&sdkv={#sdkv#}&cdata={#cdata#}" +
                    "&mid={#mid#}&loc={#loc#}&oid={#oid#}&cn={#cn#}&uidt={#uidt#}&oudid=&dist={#dist#}&cache={#cache#}" +
                    "&pid={#pid#}&pos={#pos#}&vcode={#vcode#}&addm=1");
                mon.put("cli", cli);
                ad.put("mon", mon);
                obj.put("ad", ad);
                if (!TextUtils.isEmpty(skinCssTmp)) {
                    obj.put("theme", skinCssTmp);
                }
            } else {
                // Rebuilds a flat item into three objects written back onto the same item: gp
                // (group, action and launch options), ad (creative, size, landing page, ext and
                // mon) and cam (campaign).
                JSONObject gp = new JSONObject();
                // adgroupid, action, adcreativeid, adwidth, adheight, adtype, landingpage, downbtn
                // and uid are all required. getInt or getString throws JSONException when any of
                // them is missing.
                gp.put("gid", obj.getInt("adgroupid"));
                gp.put("act", obj.getInt("action"));

                // Any failure reading ext or its appid, including a missing ext object, falls back
                // to an empty string. displaytype below is handled the same way.
                try {
                    gp.put("appid", obj.getJSONObject("ext").getString("appid"));
                } catch (Exception e) {
                    gp.put("appid", "");
                }
                try {
                    gp.put("distype", obj.getJSONObject("ext").getString("displaytype"));
                } catch (Exception e) {
                    gp.put("distype", "");
                }

                if (obj.has("AppScheme")) {
                    gp.put("AppScheme", obj.getString("AppScheme"));
                }
                if (obj.has("SkipLowVersion")) {
                    gp.put("SkipLowVersion", obj.getString("SkipLowVersion"));
                }
                if (obj.has("OpenType")) {
                    gp.put("OpenType", obj.getString("OpenType"));
                }
                if (obj.has("OpenUrl")) {
                    gp.put("OpenUrl", obj.getString("OpenUrl"));
                }

                JSONObject ad = new JSONObject();
                ad.put("cid", obj.getInt("adcreativeid"));
                ad.put("adwidth", obj.getInt("adwidth"));
                ad.put("adheight", obj.getInt("adheight"));
                ad.put("adtype", obj.getString("adtype"));
                ad.put("lpg", obj.getString("landingpage"));
                JSONObject ext = new JSONObject();
                ext.put("banner", obj.has("banner") ? obj.getString("banner") : "");
                ext.put("downbtn", obj.getInt("downbtn"));
                ext.put("uid", obj.getString("uid"));
                ext.put("pack", obj.has("pack") ? obj.getString("pack") : "");
                // iso defaults to 1 when absent.
                ext.put("iso", obj.has("iso") ? obj.getInt("iso") : 1);

                // cus is kept only when it is a JSON object. Any other value throws inside the try
                // and is stored as an empty string.
                try {
                    ext.put("cus", obj.has("cus") ? obj.getJSONObject("cus") : "");
                } catch (Exception e) {
                    ext.put("cus", "");
                }

                ext.put("title", obj.has("title") ? obj.getString("title") : "");
                ext.put("tip ", obj.has("tip") ? obj.get("tip") : "");
                ext.put("fontcolor ", obj.has("fontcolor") ? obj.get("fontcolor") : "");
                ext.put("backgroudcolor ", obj.has("backgroudcolor") ? obj.get("backgroudcolor") : "");
                ext.put("wildcardcolor ", obj.has("wildcardcolor") ? obj.get("wildcardcolor") : "");
                ad.put("ext", ext);

                // impressionurl
                JSONObject mon;
                // A top-level mon on a flat item is reused and moved under ad rather than copied.
                if (!obj.has("mon")) {
                    mon = new JSONObject();
                } else {
                    mon = obj.getJSONObject("mon");
                }
                JSONArray imp;
                if (mon.has("imp")) {
                    imp = mon.getJSONArray("imp");
                } else {
                    imp = new JSONArray();
                }
                imp.put("http://track.adnet.example/trc/sdk/x.gif?ver=M1_07&token={#token#}&agid={#agid#}" +
                    "&adid={#adid#}&sltkn={#sltkn#}&time={#time#}&uid={#uid#}&sdkv={#sdkv#}" +
                    "&cdata={#cdata#}&mid={#mid#}&loc={#loc#}&oid={#oid#}&cn={#cn#}&uidt={#uidt#}" +
                    "&oudid=&dist={#dist#}&cache={#cache#}&pid={#pid#}&pos={#pos#}&vcode={#vcode#}&addm=1");
                if (obj.has("impressiontrackurl")) {
                    imp.put(obj.getString("impressiontrackurl"));
                }
                mon.put("imp", imp);

                // clicktrackurl
                JSONArray cli;
                if (mon.has("cli")) {
                    cli = mon.getJSONArray("cli");
                } else if (mon.has("clk")) {
                    cli = mon.getJSONArray("clk");
                } else {
                    cli = new JSONArray();
                }
                cli.put("http://track.adnet.example/trc/sdk/x.gif?ver=M2_07&token={#token#}&event=2&agid={#agid#}" +
                    "&adid={#adid#}&sltkn={#sltkn#}&time={#time#}&uid={#uid#}&tag={#tag#}&sdkv={#sdkv#}" +
                    "&cdata={#cdata#}&mid={#mid#}&loc={#loc#}&oid={#oid#}&cn={#cn#}&uidt={#uidt#}&oudid=" +
                    "&dist={#dist#}&cache={#cache#}&pid={#pid#}&pos={#pos#}&vcode={#vcode#}&addm=1");
                mon.put("cli", cli);
                ad.put("mon", mon);
                obj.put("ad", ad);
                JSONObject cam = new JSONObject();
                // camid falls back to an empty string, so this field may hold either a number or a
                // string.
                cam.put("camid", obj.has("camid") ? obj.getInt("camid") : "");
                if (obj.has("watermark")) {
                    cam.put("watermark", obj.getBoolean("watermark"));
                }
                obj.put("cam", cam);

                obj.put("gp", gp);
                if (!TextUtils.isEmpty(skinCssTmp)) {
                    obj.put("theme", skinCssTmp);
                }
            }
        }
        return root;
    }

    @Override
    protected final JSONObject parseResponse(String requestData) throws IOException, JSONException,
        IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException,
        NoSuchAlgorithmException, InvalidKeyException, EmptyDataException {
        // "adv" is preferred. Without it, "data" is required, and getString throws JSONException
        // if it is absent.
        responseJson = new JSONObject(requestData);
        String data;
        if (responseJson.has("adv")) {
            data = responseJson.getString("adv");
        } else {
            data = responseJson.getString("data");
        }
        // An empty payload raises EmptyDataException before any decryption or cache write happens.
        if (TextUtils.isEmpty(data)) {
            throw new EmptyDataException(this);
        }
        data = CryptoUtils.decrypt(DeviceInfo2.buildKey(0), data);
        JSONObject adData = convertAdData(data);
        // only a response that parses replaces the cached one
        FileUtils.writeText(cachePath, requestData, false);
        return adData;
    }

    /**
     * Signals an empty payload and carries the parser that received it.
     */
    public static final class EmptyDataException extends Exception {
        final AdResponseParser parser;

        public EmptyDataException(AdResponseParser parser) {
            super("deDataNoMsg");
            this.parser = parser;
        }
    }
}
