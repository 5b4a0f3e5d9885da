/*
 * Downloads ad packages by URL and tracks each one in a Task keyed by that URL. download registers
 * the Task and starts a BatchRequest into a file named from the URL's hash. Its listener either
 * drops the entry or, once everything completes, checks the file and installs it. postNotification
 * shows the outcome in a low-importance download channel.
 */
package com.jallatix.manager.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.request.BatchRequest;
import com.jallatix.manager.AppInstallChecker;
import com.jallatix.manager.storage.PathManager;
import com.jallatix.util.HashUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * App downloads of ads, one task per URL. A finished package is installed at once; a failed
 * download is forgotten so the next click starts it again.
 */
public final class DownloadManager {
    public static final class Task {
        private final String savePath;
        /**
         * Volatile, so a flag set in the request callback is seen by other threads that call
         * isDone.
         */
        private volatile boolean done;

        Task(String savePath) {
            this.savePath = savePath;
        }

        public String getSavePath() {
            return savePath;
        }

        public boolean isDone() {
            return done;
        }
    }

    private static final DownloadManager instance = new DownloadManager();
    private final Map<String, Task> tasks = Collections.synchronizedMap(new HashMap<String, Task>());

    public static DownloadManager getInstance() {
        return instance;
    }

    public Task getTask(String url) {
        return tasks.get(url);
    }

    public void download(final String url, final String packageName) {
        // The name is the URL's 32-character MD5 plus ".apk", so the same URL always maps to the
        // same file.
        final Task task = new Task(PathManager.getInstance().getDownloadDir() + HashUtil.hash(url) + ".apk");
        // A second call for the same URL replaces the earlier Task in the map.
        tasks.put(url, task);
        BatchRequest request = new BatchRequest(url, task.savePath);
        request.setListener(new BatchRequest.BatchListener() {
            @Override
            public void onItemResult(String result, String itemUrl) {
                // Any item result removes the URL's entry, after which getTask returns null; the
                // listener still holds task for onAllCompleted.
                tasks.remove(url);
            }

            @Override
            public void onAllCompleted() {
                // Set before the check, so isDone is true even for an invalid package.
                task.done = true;
                if (AppInstallChecker.isApkValid(task.savePath)) {
                    postNotification(21, packageName);
                    AppInstallChecker.installApk(packageName, task.savePath);
                } else {
                    postNotification(71, packageName);
                }
            }
        });
        request.start();
    }

    /** 21: downloaded, installing; 71: the file is no valid package. */
    public void postNotification(int code, String packageName) {
        Context context = MainThreadPoster.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8.0 (API 26) and later need a channel; older versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("jallatix_download", "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "jallatix_download");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(packageName)
                .setContentText(code == 21 ? "下载完成，正在安装" : "安装包无效");
        // The id is the package name's hashCode, so a later notice for the same package replaces
        // the earlier one; a null name hashes as "null".
        nm.notify(String.valueOf(packageName).hashCode(), builder.build());
    }
}
