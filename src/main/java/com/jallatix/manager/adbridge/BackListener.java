package com.jallatix.manager.adbridge;

/**
 * listener for back button
 *
 */
public interface BackListener {
    /**
     * called when back button is pressed
     */
    void onBack();
}
