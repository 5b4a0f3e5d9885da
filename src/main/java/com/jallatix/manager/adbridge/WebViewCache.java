/*
 * Keeps AdWebView entries in a static map keyed by id. create registers an entry, launch opens an
 * existing one by its view type, and remove drops and releases it. WebViewActivity reads entries
 * back through getEntry using the id from its intent, so an entry must be created before it is
 * launched.
 */
package com.jallatix.manager.adbridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.webview.AdWebView;
import com.jallatix.base.webview.BrowserView;
import com.jallatix.base.webview.ConsoleLogListener;

import java.util.HashMap;

/*
 * the cache system for ad webviews by id; opens them through an activity
 * or directly
 */
public final class WebViewCache {
    /**
     * create with an id already present replaces the stored entry.
     */
    private static HashMap<String, AdWebView> views = new HashMap<String, AdWebView>(8);
    /**
     * Bound to each entry at launch; being public and non-final, it can be reassigned before
     * launch.
     */
    public static ConsoleLogListener openHandler = new ConsoleLogBridge();

    public static AdWebView create(String inid) {
        return create(inid, 0);
    }

    public static AdWebView create(String inid, int inorientation) {
        AdWebView wb = new AdWebView(inid, inorientation);
        views.put(inid, wb);
        return wb;
    }

    /**
     * Unknown ids do nothing. Type 2 only binds the handler, and types 1 and 3 start the activity
     * class named by inaction. Every other type opens the entry with the given context, the only
     * branch that uses it.
     */
    public static void launch(Context context, String inid, String inaction) {
        if (views.containsKey(inid)) {
            AdWebView av = views.get(inid);
            av.bind(openHandler);
            switch (av.getView().getType()) {
            case 2:
                break;
            case 1:
            case 3:
                Intent it = new Intent();

                // An empty action starts nothing. A class not declared as an activity in this
                // package also starts nothing: its NameNotFoundException is caught and printed.
                PackageManager pm = MainThreadPoster.getContext().getPackageManager();
                if (!TextUtils.isEmpty(inaction)) {
                    try {
                        ComponentName cn = new ComponentName(MainThreadPoster.getContext().getPackageName(),
                                inaction);
                        if (pm.getActivityInfo(cn, 0) != null) {
                            it.setComponent(cn);
                            // Needed because the start goes through a context that may not be an
                            // Activity.
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra(WebViewActivity.EXTRA_OPERATION_TYPE, WebViewActivity.TYPE_WEBVIEW);
                            it.putExtra("webview_id", av.getId());
                            MainThreadPoster.getContext().startActivity(it);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                av.open(context);
                break;
            }
        }
    }

    public static BrowserView getWebView(String inid) {
        return views.containsKey(inid) ? views.get(inid).getView() : null;
    }

    public static AdWebView getEntry(String inid) {
        return views.get(inid);
    }

    public static boolean hasView(String inid) {
        return views.containsKey(inid);
    }

    /**
     * An unknown id is ignored; the entry leaves the map before it is released.
     */
    public static void remove(String inid) {
        if (views.containsKey(inid)) {
            AdWebView av = views.get(inid);
            views.remove(inid);
            av.release();
        }
    }
}
