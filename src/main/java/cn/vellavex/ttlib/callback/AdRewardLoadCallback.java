/*
 * Reward-ad listener. Besides onOver, it reports errors, skips and two reward results: one with a
 * type and a Bundle of extras, the other with an amount, a name and error details.
 */
package cn.vellavex.ttlib.callback;

import android.os.Bundle;

public interface AdRewardLoadCallback extends AdLoadCallback {
    void onError(int code, String message);
    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    void onSkiped();
}
