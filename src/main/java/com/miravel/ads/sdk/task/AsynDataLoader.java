/*
 * Fetches one ad. The constructor starts a thread that GETs the URL, decodes the reply as UTF-8
 * and parses it into a CommonAdVO; for IMAGE ads it also downloads and decodes the image. One of
 * the listener's two methods is then posted to the main looper, so results always arrive on the UI
 * thread. TrackManager also calls get to send impression pings.
 */
package com.miravel.ads.sdk.task;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.miravel.ads.sdk.res.ResourceType;
import com.miravel.ads.sdk.vo.CommonAdVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程请求广告地址并解析应答，图片广告同时下载图片；结果在主线程交给监听者
 */
public class AsynDataLoader {
    public interface Listener {
        void onGetDataFailed(String string);

        void onGetDataSucceed(CommonAdVO commonAdVO);
    }

    public AsynDataLoader(final String url, final Listener listener) {
        // The handler is bound to the main looper explicitly, so the loader can be created from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CommonAdVO vo = parse(new String(get(url), "utf-8"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetDataSucceed(vo);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, whether network, HTTP status, JSON, image decoding or an
                    // unchecked exception, ends up here; String.valueOf turns a null message into
                    // the text "null".
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetDataFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 应答: {"bannerid", "adm_type": IMAGE|MRAID|DSP_HTML5, "adm", "clickurl", "imp": [监控地址]}
     */
    private static CommonAdVO parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        CommonAdVO vo = new CommonAdVO();
        // With the key missing, bannerid stays null instead of becoming an empty string.
        vo.bannerid = json.optString("bannerid", null);
        try {
            // optString gives "" for a missing key and valueOf("") throws, so a missing or unknown
            // type becomes UNKOWN; the match is case-sensitive, so "image" also gives UNKOWN.
            vo.adm_type = ResourceType.valueOf(json.optString("adm_type"));
        } catch (IllegalArgumentException e) {
            vo.adm_type = ResourceType.UNKOWN;
        }
        vo.adm = json.optString("adm");
        vo.clickurl = json.optString("clickurl");
        JSONArray imp = json.optJSONArray("imp");
        // A missing imp array gives an empty array, never null, so TrackManager's loop runs zero
        // times.
        vo.imp = new String[imp == null ? 0 : imp.length()];
        for (int i = 0; i < vo.imp.length; i++) {
            vo.imp[i] = imp.getString(i);
        }
        if (vo.adm_type == ResourceType.IMAGE) {
            // The image is downloaded on the loader thread too, so success is reported only once
            // the bitmap is ready, and an image that fails to download or decode fails the whole
            // load.
            byte[] img = get(vo.adm);
            vo.bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
            if (vo.bmp == null) {
                throw new IOException("图片无法解码:" + vo.adm);
            }
        }
        return vo;
    }

    /**
     * GET 一个地址，返回应答内容；应答码不是 200 时抛出 IOException
     */
    static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // With both timeouts at 10 s, a stalled server fails after about 10 s to connect, or 10 s
        // with no data during a read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs after both a normal return and the non-200 throw.
            conn.disconnect();
        }
    }
}
