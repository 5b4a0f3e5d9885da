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
    	// Codes 0 and 8 both report success. For 3 and 5, obj carries the error text; for 100, it
    	// carries an Integer.
    	switch (msg.what) {
    	case 0:
    		adRef.get().noticeSuccess();
    		break;
    	case 7:
    		adRef.get().preShow();
    		break;
    	case 1:
    		adRef.get().noticeShow();
    		break;
    	case 2:
    		adRef.get().noticeClick();
    		break;
    	case 3:
    		adRef.get().noticeError((String) msg.obj);
    		break;
    	case 4:
    		adRef.get().noticeContentSuccess();
    		break;
    	case 5:
    		adRef.get().noticeContentError((String) msg.obj);
    		break;
    	case 6:
    		adRef.get().noticeClose();
    		break;
    	case 8:
    		adRef.get().noticeSuccess();
    		break;
    	case 100:
            adRef.get().downloadEvent(adRef.get().mCid, (Integer)msg.obj);
    		break;
    	}
        // Every message, known code or not, is also passed to handleViewMessage.
        adRef.get().handleViewMessage(msg);
    }
}
