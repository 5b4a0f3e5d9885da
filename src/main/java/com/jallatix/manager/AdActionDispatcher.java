package com.jallatix.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jallatix.base.log.ErrorLogger;
import com.jallatix.manager.download.DownloadManager;

/**
 * Carries out an ad's click action:
 * 1 landing page (url) in activityClass, 2 download (url, package), 3 call (number),
 * 4 browser (url), 5 SMS (numbers, text),
 * 64 deep link (open type, landing page, package, app scheme, open url): the app opens the link
 * when it can (callback gets 1), otherwise the landing page is shown (callback gets 0).
 */
public final class AdActionDispatcher {
    private static final AdActionDispatcher instance = new AdActionDispatcher();
    /** The activity of this app that shows landing pages. */
    public String activityClass;

    public static AdActionDispatcher getInstance() {
        return instance;
    }

    public void doAction(int action, Context context, ValueCallback callback, String... args) {
        switch (action) {
        case 1:
            Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(args[0]));
            page.setComponent(new ComponentName(context.getPackageName(), activityClass));
            start(context, page);
            break;
        case 2:
            DownloadManager.getInstance().download(args[0], args[1]);
            break;
        case 3:
            start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(args[0].startsWith("tel:") ? args[0] : "tel:" + args[0])));
            break;
        case 4:
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(args[0])));
            break;
        case 5:
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + args[0]));
            sms.putExtra("sms_body", args[1]);
            start(context, sms);
            break;
        case 64:
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(args[4]) ? args[3] : args[4]));
            if (link.resolveActivity(context.getPackageManager()) != null) {
                start(context, link);
                callback.call(1);
            } else {
                callback.call(0);
                activityClass = "com.jallatix.android.JallaTixActivity";
                doAction(1, context, null, args[1]);
            }
            break;
        }
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(AdActionDispatcher.class, e);
        }
    }
}
