package com.startapp.sdk.adsbase;

/**
 * Stand-in for the StartApp ad SDK's listener (see StartAppAd).
 */
public interface VideoListener {

    void onVideoCompleted();
}
