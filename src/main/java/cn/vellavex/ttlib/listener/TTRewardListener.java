package cn.vellavex.ttlib.listener;

import android.os.Bundle;

/**
 * This adds the reward delivery, reward verification and playback completion callbacks. errorCode
 * and errorInfo describe a failed verification.
 */
public interface TTRewardListener extends TTAdBaseListener{

    /**
     * 广告奖励发送是否成功
     */
    void onRewardArrived(boolean isSuccess, int rewardType, Bundle extraInfo);

    /**
     * 激励验证
     * @param rewardVerify 是否有效
     * @param rewardAmount 奖励的数量
     * @param rewardName 用户须知
     */
    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorInfo);

    //视频播放完成回调
    void onVideoComplete();

}
