/*
 * Runs on the main looper and turns queued message codes into calls on an ad view that it holds
 * only weakly, so pending messages do not keep the view alive. Each listed code maps to one notice
 * method: error codes read a String from the message object and download events read an Integer.
 * Every message, listed or not, is then passed to the view's own handler.
 */
package com.jallatix.manager.adbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class AdMessageHandler extends Handler {
    private final WeakReference<AdView> adRef;

    AdMessageHandler(AdView view) {
        // Binding to the main looper makes the view's notice methods run on the UI thread,
        // whatever thread posted the message.
        super(Looper.getMainLooper());
        adRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        AdView view = adRef.get();
        // A view collected while its messages were queued takes none of them.
        if (view == null) {
            return;
        }
    	switch (msg.what) {
    	case AdView.MSG_NOTICE_SUCCESS:
    		view.noticeSuccess();
    		break;
    	case AdView.MSG_NOTICE_PRESHOW:
    		view.preShow();
    		break;
    	case AdView.MSG_NOTICE_SHOW:
    		view.noticeShow();
    		break;
    	case AdView.MSG_NOTICE_CLICK:
    		view.noticeClick();
    		break;
    	case AdView.MSG_NOTICE_ERROR:
    		view.noticeError((String) msg.obj);
    		break;
    	case AdView.MSG_NOTICE_CONTENT_SUCCESS:
    		view.noticeContentSuccess();
    		break;
    	case AdView.MSG_NOTICE_CONTENT_ERROR:
    		view.noticeContentError((String) msg.obj);
    		break;
    	case AdView.MSG_NOTICE_CLOSE:
    		view.noticeClose();
    		break;
    	case AdView.MSG_NOTICE_LOAD_SUCCESS:
    		view.noticeSuccess();
    		break;
    	case AdView.DOWNLOAD_EVENT:
            // The cast expects the sender of DOWNLOAD_EVENT to have put an Integer in obj; any
            // other type throws ClassCastException here.
            view.downloadEvent(view.mCid, (Integer)msg.obj);
    		break;
    	}
        // Runs after the switch for every message, including codes the switch does not list.
        view.handleViewMessage(msg);
    }
}
