/*
 * Stand-in for the Pangle/CSJ ad SDK: a full-screen video ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Shown over an activity; playback events go to its interaction listener.
 */
public interface TTFullScreenVideoAd {

    int getFullVideoAdType();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
