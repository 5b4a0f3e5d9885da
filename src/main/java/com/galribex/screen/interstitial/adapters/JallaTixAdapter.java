/*
 * Shows JallaTix poster ads as interstitials. initAdapter does all setup: it initializes the
 * shared JallaTixManager with the ration's key2, builds a poster for the ration's position, and
 * attaches a JallaTixPosterListener holding this adapter. handle does nothing. showInstl shows the
 * poster only when ready is set, clearing it first, and show reports a display right after the
 * poster is shown.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import com.galribex.AdViewRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.util.obj.AdViewRation;
import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.JallaTixAdPosterListener;
import com.jallatix.android.JallaTixManager;

public class JallaTixAdapter extends AdViewAdapter {
    private Context context;
    String rationKey;
    boolean ready = false;
    
    private JallaTixAdPoster poster;
    
    // 帖子结果监听
	private JallaTixAdPosterListener posterListener = new JallaTixPosterListener(this);

    private static int getAdapterType() {
        return 6;
    }
    
    public static void load(AdViewRegistry viewRegistry) {
        try {
            if (Class.forName("com.jallatix.android.JallaTixAdPoster") != null) {
                // Registered as "6_instl" only when the poster class loads; otherwise the
                // exception is dropped silently.
                viewRegistry.registerAdapter(getAdapterType() + "_instl", JallaTixAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }
	    
	public JallaTixAdapter() {
	}

	@Override
	public void initAdapter(AdViewManager adManager, AdViewRation r) {
		super.initAdapter(adManager, r);
        this.rationKey = r.adViewKey;
        // The ration's context is cast to Activity, so it must be one, because the poster
        // constructor below takes an Activity.
        context = (Activity) AdViewManager.getAdRationContext(this.rationKey);
        
        JallaTixManager.getInstance().initJallaTixManager(context, r.key2);// 初始化
        
        //帖子
        poster = new JallaTixAdPoster((Activity) context, r.positionId, 0);
        poster.setJallaTixAdPosterListener(posterListener);
	}
    
	@Override
    public void clean() {
    }
	
	@Override
	public void handle() {
		
	}

	@Override
    public void showInstl(Context arg0) {
        // Clearing ready before show means one ready state yields at most one display.
        // super.showInstl runs either way.
        if (ready) {
            ready = false;
            show();
        }
        super.showInstl(arg0);
    }
	

    public void show() {
        poster.show();// 显示广告
        super.reportDisplay(rationKey, ration);//汇报展示
    }
}
