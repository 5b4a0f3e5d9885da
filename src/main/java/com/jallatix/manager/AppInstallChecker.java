package com.jallatix.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.manager.download.DownloadManager;

import java.io.File;

/**
 * Where an app ad's package stands on this device, and installing or opening it.
 */
public final class AppInstallChecker {
    /** 1: not downloaded, 2: downloading, 3: downloaded, 4: installed. */
    public static int getAdStatus(String packageName, String url) {
        try {
            MainThreadPoster.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return 4;
        } catch (PackageManager.NameNotFoundException e) {
            DownloadManager.Task task = DownloadManager.getInstance().getTask(url);
            return task == null ? 1 : task.isDone() ? 3 : 2;
        }
    }

    public static boolean isApkValid(String path) {
        return MainThreadPoster.getContext().getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static void installApk(String packageName, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainThreadPoster.getContext().startActivity(intent);
    }

    public static void openApp(String packageName) {
        Context context = MainThreadPoster.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
