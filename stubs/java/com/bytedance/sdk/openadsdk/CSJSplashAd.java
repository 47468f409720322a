/*
 * Stand-in for the Pangle/CSJ ad SDK: a splash ad. SplashAdListener and SplashClickEyeListener
 * are the stand-in's own listener types.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public interface CSJSplashAd {

    /** The view that showSplashView adds; the same one on every call. */
    View getSplashView();

    /**
     * Adds the splash view to the container. The show event and the countdown start on the next
     * main-thread turn, so a listener set right after this call gets them.
     */
    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void setSplashClickEyeListener(SplashClickEyeListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        /** A tap on the ad. The splash goes on counting down. */
        void onSplashAdClick(CSJSplashAd ad);

        /** Once per ad: closeType 1 = skipped by the user, 2 = the countdown is over. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /**
     * Listener of the click-eye (the splash shrunk into a small window after it ends). The
     * stand-in shows no click-eye window, so it has no events to report.
     */
    interface SplashClickEyeListener {
    }
}
