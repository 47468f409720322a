/*
 * Stand-in for the Pangle/CSJ ad SDK: a full-screen video ad (see VideoAdStandIn for what it shows
 * and when it reports).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

class FullScreenVideoAdStandIn extends VideoAdStandIn implements TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener mListener;

    FullScreenVideoAdStandIn(AdSlot slot) {
        super(slot);
    }

    // 0: an ordinary video
    @Override
    public int getFullVideoAdType() {
        return 0;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Never a download ad: nothing to report.
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        show(activity);
    }

    @Override
    String title() {
        return "全屏视频广告";
    }

    @Override
    void reportShow() {
        if (mListener != null) mListener.onAdShow();
    }

    @Override
    void reportBarClick() {
        if (mListener != null) mListener.onAdVideoBarClick();
    }

    @Override
    void reportComplete() {
        if (mListener != null) mListener.onVideoComplete();
    }

    @Override
    void reportSkipped() {
        if (mListener != null) mListener.onSkippedVideo();
    }

    @Override
    void reportClose() {
        if (mListener != null) mListener.onAdClose();
    }
}
