package com.cms.dcloud.plugin.impl;

import com.galribex.interfaces.AdViewInstlListener;

/**
 * Interstitial listener whose callbacks all do nothing, so clicks, dismissals, displays, failures
 * and receipts are ignored.
 */
class AdInstlInterfaceImpl implements AdViewInstlListener {
    public void onAdClick(String adKey) {}
    
    public void onAdDismiss(String adKey) {}
    
    public void onAdDisplay(String adKey) {}
    
    public void onAdFailed(String adKey) {}
    
    public void onAdRecieved(String adKey) {}
}
