/*
 * Sends a CommonAdVO's impression URLs one after another on a new thread for each call, using
 * AsynDataLoader.get and discarding the bodies. A URL that fails is logged with the track type,
 * and the loop goes on to the next URL.
 */
package com.miravel.ads.sdk.task;

import com.miravel.ads.sdk.res.TrackType;
import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.vo.CommonAdVO;

import java.io.IOException;

/**
 * 监控管理，在后台线程逐个请求广告的监控地址
 */
public class TrackManager {
    public void RegisterTrack(CommonAdVO vo, final TrackType type) {
        // The array is captured before the thread starts, so replacing vo.imp afterwards doesn't
        // change what is sent.
        final String[] urls = vo.imp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        AsynDataLoader.get(url);
                    } catch (IOException e) {
                        MVLog.e("监控发送失败 " + type + ":" + e.getMessage());
                    }
                }
            }
        }).start();
    }
}
