package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK's rewarded video, an ad service that is not rebuilt here: no
 * network and no video. A loaded video is ready at once, and showAd() plays it to its end.
 */
public class StartAppAd {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean showAd() {
        if (!ready)
            return false;
        ready = false;
        if (videoListener != null)
            videoListener.onVideoCompleted();
        return true;
    }
}
