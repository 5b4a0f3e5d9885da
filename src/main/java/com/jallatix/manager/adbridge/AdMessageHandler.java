package com.jallatix.manager.adbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Dispatches ad messages on the main looper and holds the AdView weakly, so queued messages do not
 * keep the view alive.
 */
final class AdMessageHandler extends Handler {
    private final WeakReference<AdView> adRef;

    AdMessageHandler(AdView view) {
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
    	// Codes 0 and 8 both report success. For 3 and 5, obj carries the error text; for 100, it
    	// carries an Integer.
    	switch (msg.what) {
    	case 0:
    		view.noticeSuccess();
    		break;
    	case 7:
    		view.preShow();
    		break;
    	case 1:
    		view.noticeShow();
    		break;
    	case 2:
    		view.noticeClick();
    		break;
    	case 3:
    		view.noticeError((String) msg.obj);
    		break;
    	case 4:
    		view.noticeContentSuccess();
    		break;
    	case 5:
    		view.noticeContentError((String) msg.obj);
    		break;
    	case 6:
    		view.noticeClose();
    		break;
    	case 8:
    		view.noticeSuccess();
    		break;
    	case 100:
            view.downloadEvent(view.mCid, (Integer)msg.obj);
    		break;
    	}
        // Every message, known code or not, is also passed to handleViewMessage.
        view.handleViewMessage(msg);
    }
}
