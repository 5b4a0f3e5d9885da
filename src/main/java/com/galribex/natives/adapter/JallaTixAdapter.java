/*
 * Loads native ads from the JallaTix SDK, reports them to the manager, then routes each ad's
 * clicks back through a listener. initAdapter stores the ration key and activity that handle
 * needs, so it must run first. handle configures a factory with a width derived from the screen
 * and this adapter as group listener, then asks it to load. On load success the factory's ads
 * become NativeAdInfo objects and are reported. Only after that does each ad get a
 * JallaTixNativeListener that reports clicks with this adapter's ration key. Factory errors are
 * reported as failures.
 */
package com.galribex.natives.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.galribex.AdViewRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.natives.NativeAdInfo;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.AdViewRation;
import com.jallatix.android.JallaTixAdNative;
import com.jallatix.android.JallaTixAdNativeFactory;
import com.jallatix.android.JallaTixAdNativeFactoryListener;

import java.util.ArrayList;
import java.util.List;

public class JallaTixAdapter extends AdViewAdapter implements JallaTixAdNativeFactoryListener {
	/**
	 * Package-private so that JallaTixNativeListener can read it when reporting clicks.
	 */
	String rationKey;
	private JallaTixAdNativeFactory factory;
	private Activity activity;

	private static int getAdapterType() {
		return 6;
	}
	
	private List toJallaTixInfoList(JallaTixAdNativeFactory factory) {
		List infoList = new ArrayList<NativeAdInfo>();
		
		// This line sits outside the try, so an exception here reaches the caller's catch instead
		// of turning the list into null.
		ArrayList<JallaTixAdNative> nativeAds = factory.getAdNatives();
		try {
			for (int i = 0; i < nativeAds.size(); i++) {
				JallaTixAdNative each = nativeAds.get(i);
				NativeAdInfo info = new NativeAdInfo();
				info.setRation(ration);
				info.setOrigin(factory);
				
				info.setTitle(each.getTitle());
				info.setIconUrl(each.getLogo());
				info.setDescription(each.getDesc());
				info.setImageUrl(each.getImage());
				// This replaces the factory set above, so each info's origin is the individual
				// JallaTixAdNative.
				info.setOrigin(each);

				infoList.add(info);
			}
		} catch (Exception e) {
			// Any exception discards the whole list, and the caller reports that null.
			infoList = null;
			e.printStackTrace();
		}
		return infoList;
	}
	
	public static void load(AdViewRegistry viewRegistry) {
        try {
            if (Class.forName("com.jallatix.android.JallaTixAdNativeFactory") != null){
                // Registered as "6_native", the same numeric type that the interstitial
                // JallaTixAdapter registers with "_instl".
                viewRegistry.registerAdapter(getAdapterType() + "_native", JallaTixAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
	}
	
    @Override
    public void handle() {
        super.handle();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screen width minus 10 dp in pixels. For example, widthPixels 1080 at density 3.0 gives
        // 1080 - 30 = 1050.
        int w = (int) (dm.widthPixels - 10 * dm.density);//广告所需的宽度
        factory = new JallaTixAdNativeFactory(activity, ration.positionId, w, 0);
        factory.setModuleMode("classic");// 设置需要的样式
        String[] Tags = new String[]{"ts", "ss", "aa"};
        factory.setTags(0, Tags);
        factory.setIsModule(true);
        factory.setJallaTixAdNativeGroupListener(this);
        factory.LoadAds(1);//请求广告
    }

	@Override
	public void initAdapter(AdViewManager adManager, AdViewRation r) {
		super.initAdapter(adManager, r);
		this.rationKey = r.adViewKey;
		activity = (Activity) AdViewManager.getAdRationContext(this.rationKey);
	}

	@Override
	public void onJallaTixNativeGroupError(JallaTixAdNativeFactory factory,
			String msg) {
		try {
			AdViewUtil.logInfo("Jallatix failure, ErrorCode=" + msg);
			super.reportFailed(rationKey, ration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJallaTixNativeGroupLoadSuccess(
			JallaTixAdNativeFactory arg0) {
		try {
			List infolist = toJallaTixInfoList(arg0);
			super.reportNativeAds(rationKey, ration, infolist);
			
			// Listeners are attached only after reportNativeAds. If reporting or getAdNatives
			// throws, the catch skips this loop and clicks on these ads go unreported.
			ArrayList<JallaTixAdNative> nativeAds = arg0.getAdNatives();
			for (int i = 0; i < nativeAds.size(); i++) {
				JallaTixAdNative nativeAd = nativeAds.get(i);
				nativeAd.setJallaTixAdNativeListener(new JallaTixNativeListener(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onJallaTixNativeGroupSuccess(JallaTixAdNativeFactory arg0) {
		// Nothing is reported here; ads are reported only from onJallaTixNativeGroupLoadSuccess.
		AdViewUtil.logInfo("onJallaTixNativeGroupSuccess");
	}

}
