/*
 * Stand-in for the Pangle/CSJ ad SDK: a reward video ad (see VideoAdStandIn for what it shows and
 * when it reports). Watching to the end earns the reward: onVideoComplete is followed by
 * onRewardVerify(true, 1, "奖励", 0, null) and onRewardArrived(true, 0, empty bundle). A skipped or
 * early closed video earns nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

class RewardVideoAdStandIn extends VideoAdStandIn implements TTRewardVideoAd {

    private RewardAdInteractionListener mListener;

    RewardVideoAdStandIn(AdSlot slot) {
        super(slot);
    }

    // 0: an ordinary video
    @Override
    public int getRewardVideoAdType() {
        return 0;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Never a download ad: nothing to report.
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        show(activity);
    }

    @Override
    String title() {
        return "激励视频广告";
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
        if (mListener == null) {
            return;
        }
        mListener.onVideoComplete();
        mListener.onRewardVerify(true, 1, "奖励", 0, null);
        mListener.onRewardArrived(true, 0, new Bundle());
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
