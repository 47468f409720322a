/*
 * Loads a rewarded video ad through the openadsdk library and shows it as soon as the SDK delivers
 * it. A caller passes a listener to loadCallback, which checks the config's ad type, keeps the
 * listener and position id, and calls the inherited startLoad. The overridden hooks initParams,
 * catchError and loadAd copy the context and activity from the config, reject a missing one, and
 * build and send the request. When the ad arrives, loadAd attaches play, play-again and download
 * listeners that relay events to the caller's TTRewardListener and push show and click records,
 * then showAd plays the ad and drops the reference.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTRewardListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.vellavex.util.TToast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Rewarded-video variant of the ad factory; all request state lives in instance fields, so a new
 * loadCallback overwrites the position id and listener left by the previous one.
 */
public class TTRewardAdv extends AbstarctTTAdFacroty {
    private static final String TAG = "TTRewardAdv";

    //广告 API 接口
    private TTRewardVideoAd mttRewardVideoAd;

    //上下文信息
    private Context mContext;
    /**
     * Activity the ad is shown in and that show and click records are pushed with; initParams sets
     * it only when the config supplies one.
     */
    private FragmentActivity mActivity;

    /**
     * Caller's listener; it keeps its previous value (null at first) when loadCallback receives a
     * listener that is not a TTRewardListener, and while it is null every relayed event is
     * dropped.
     */
    private TTRewardListener mCallback;
    /**
     * Set true when the SDK reports the video cached, and set back to false when a new ad object
     * is delivered.
     */
    private boolean mIsLoaded = false;
    /**
     * Guards the "downloading" toast so it appears once per active download run; onIdle clears it
     * so a later download shows it again.
     */
    private boolean mHasShowDownloadActive = false;

    public TTRewardAdv(TTAdvConfig pConfig) {
        super(pConfig);
    }

    /**
     * Does nothing when the config's type is not AD_TYPE_REWOARD, so a misrouted config neither
     * loads nor reports an error. The position id is copied before startLoad so that the AdSlot
     * built in loadAd uses the current one.
     */
    @Override
    public void loadCallback(TTAdBaseListener pListener) {
        if (mConfig != null) {
            if (mConfig.getType() == AdTypes.AD_TYPE_REWOARD) {
                mPosId = mConfig.getPosId();
                if (pListener instanceof TTRewardListener) {
                    mCallback = (TTRewardListener) pListener;
                }
                startLoad();
            }
        } else {
            // Reports through the listener kept from an earlier call; error code 0 marks
            // configuration problems, unlike code 1 used for playback errors.
            if (mCallback != null) {
                mCallback.onError(0, "TTAdvConfig 为null");
            }
        }
    }

    /**
     * Only drops the reference to the loaded ad; the callback, context and activity fields stay
     * set.
     */
    @Override
    public void onRelease() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
    }


    /**
     * Dereferences mConfig without a null check, so it needs a config. A null context or activity
     * from the config leaves the previous value in place, so catchError sees the last non-null
     * ones.
     */
    @Override
    protected void initParams() {
        if (mConfig.getContext() != null) {
            mContext = mConfig.getContext();
        }
        if (mConfig.getActivity() != null) {
            mActivity = mConfig.getActivity();
        }
    }

    /**
     * Returns true when something is missing, each case reported with code 0; context is checked
     * first, so with both null only the context message is sent.
     */
    @Override
    protected boolean catchError() {
        if (mContext == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
            }
            return true;
        }
        if (mActivity == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文activity 为null");
            }
            return true;
        }
        return false;
    }


    /**
     * 激励视频广告加载及展示
     *
     */
    @Override
    protected void loadAd() {
        // The request is flagged as a preload in vertical orientation with a 500 x 500 express
        // size, and the user id and media extra are fixed strings.
        AdSlot adSlot;
        adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setExpressViewAcceptedSize(500,500)
                .setUserID("reward_video_free")            //用户id
                .setMediaExtra("media_extra")  //附加参数
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次广告请求为预加载
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // A fresh native loader is created from the SDK manager on every load, using the stored
        // mContext.
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);
        //检查权限
        PermissionTimer.checkPermission(mContext);
        //开始加载广告
        mTTAdNative.loadRewardVideoAd(
                adSlot, new TTAdNative.RewardVideoAdListener() {
                    // Load failures pass the SDK's own code and message straight through to the
                    // caller.
                    @Override
                    public void onError(int code, String message) {
                        Lg.d(TAG, "Callback --> onError: " + code + ", " + message);
                        if (mCallback != null) {
                            mCallback.onError(code, message);
                        }
                    }

                    // Both cached overloads only set mIsLoaded; neither one shows anything, since
                    // showing is started from onRewardVideoAdLoad.
                    @Override
                    public void onRewardVideoCached() {
                        Lg.d(TAG, "Callback --> onRewardVideoCached");
                        mIsLoaded = true;
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                        Lg.d(TAG, "Callback --> onRewardVideoCached : TTRewardVideoAd = " + ttRewardVideoAd);
                        mIsLoaded = true;
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd pAd) {
                        // getAdType turns the SDK's numeric type into a label used only in this
                        // log line.
                        Lg.d(TAG, "Callback --> onRewardVideoAdLoad ,loaded 广告类型：" + getAdType(pAd.getRewardVideoAdType()));
                        // The flag goes back to false for the newly delivered ad until a cached
                        // callback sets it again.
                        mIsLoaded = false;
                        //获取广告实例
                        mttRewardVideoAd = pAd;
                        // Main play listener: show and bar click push records tagged with the
                        // config's index id, and the other events go to mCallback when it is set.
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                Lg.d(TAG, "Callback --> rewardVideoAd onAdShow()");
                                AdvUtils.pushRecord(mConfig.getIndexId(), "展示", mActivity, null);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Lg.d(TAG, "Callback --> rewardVideoAd bar onAdVideoBarClick()");
                                AdvUtils.pushRecord(mConfig.getIndexId(), "点击", mActivity, null);
                            }

                            @Override
                            public void onAdClose() {
                                Lg.d(TAG, "Callback --> rewardVideoAd onAdClose()");
                                if (mCallback != null) {
                                    mCallback.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                Lg.d(TAG, "Callback --> rewardVideoAd onVideoComplete()");
                                if (mCallback != null) {
                                    mCallback.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                Lg.d(TAG, "Callback --> rewardVideoAd onVideoError()");
                                if (mCallback != null) {
                                    // Playback errors use code 1, distinct from the code 0 used
                                    // for missing configuration or context.
                                    mCallback.onError(1, "rewardVideoAd error");
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                                       String errorMsg) {
                                String msg = "verify:" + rewardVerify + " amount:" +
                                        rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                                Lg.e(TAG, "Callback --> onRewardVerify(), msg: " + msg);
                                if (mCallback != null) {
                                    // All five verification values are forwarded unchanged; only
                                    // the log line concatenates them.
                                    mCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                String msg = "onRewardArrived ,verify:" + isRewardValid + " amount:" +
                                        rewardType;
                                Lg.d(TAG, "Callback -->onRewardArrived(), msg " + msg);
                                if (mCallback != null) {
                                    // The extraInfo Bundle is passed on as received.
                                    mCallback.onRewardArrived(isRewardValid, rewardType, extraInfo);

                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                Lg.e(TAG, "Callback --> onSkippedVideo() ,rewardVideoAd has onSkippedVideo");
                                if (mCallback != null) {
                                    // A skip reaches the caller as onAdSkip.
                                    mCallback.onAdSkip();
                                }
                            }
                        });

                        //二次激励
                        mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            // Play-again listener mirrors the main one, except that show and bar
                            // click are only logged, so a second view pushes no show or click
                            // record.
                            @Override
                            public void onAdShow() {
                                Lg.d(TAG, "video play Again  onAdShow()  --> rewardPlayAgain show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Lg.d(TAG, "video play Again   onAdVideoBarClick() --> rewardPlayAgain bar click");
                            }

                            @Override
                            public void onAdClose() {
                                Lg.d(TAG, "video play Again  onAdClose() --> rewardPlayAgain close");
                                // Close, complete, error, verify, arrived and skip reach mCallback
                                // exactly as for the first play, so the caller receives the same
                                // callbacks from either play.
                                if (mCallback != null) {
                                    mCallback.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                Lg.d(TAG, "video play Again  onVideoComplete() --> rewardPlayAgain complete");
                                if (mCallback != null) {
                                    mCallback.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                Lg.d(TAG, "video play Again  onVideoError() --> onVideoError() rewardPlayAgain error");
                                if (mCallback != null) {
                                    mCallback.onError(1, "rewardVideoAd error");
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                                       String errorMsg) {
                                String msg = "rewardPlayAgain verify:" + rewardVerify + " amount:" +
                                        rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                                Lg.d(TAG, "video play Again  onRewardVerify() --> " + msg);
                                if (mCallback != null) {
                                    mCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                String msg = "onRewardArrived ,verify:" + isRewardValid + " amount:" +
                                        rewardType;
                                Lg.d(TAG, "video play Again onRewardArrived()  --> " + msg);
                                if (mCallback != null) {
                                    mCallback.onRewardArrived(isRewardValid, rewardType, extraInfo);

                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                Lg.d(TAG, "video play Again  onSkippedVideo()--> rewardPlayAgain has onSkippedVideo");
                                if (mCallback != null) {
                                    mCallback.onAdSkip();
                                }
                            }
                        });

                        // Download listener only logs and shows toasts; none of its events reach
                        // mCallback.
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                mHasShowDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Lg.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                                // Example: three onDownloadActive calls in a row give one toast;
                                // after onIdle, the next onDownloadActive gives another.
                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true;
                                    TToast.show(mContext.getApplicationContext(), "下载中，点击下载区域暂停");
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Lg.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                // Paused, failed, finished and installed each show a toast on
                                // every call, with no guard like the one for active downloads.
                                TToast.show(mContext.getApplicationContext(), "下载暂停，点击下载区域继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Lg.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                TToast.show(mContext.getApplicationContext(), "下载失败，点击下载区域重新下载");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Lg.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                                TToast.show(mContext.getApplicationContext(), "下载完成，点击下载区域重新下载");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Lg.d(TAG, "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                                TToast.show(mContext.getApplicationContext(), "安装完成，点击下载区域打开");

                            }
                        });
                        // The ad is shown right after loading; the "展示" record is pushed when it
                        // shows, in onAdShow.
                        showAd();
                    }

                }
        );
    }

    /**
     * Plays the stored ad in mActivity under the custom scene tag "scenes_test", then clears the
     * field so the same ad object is never shown twice; a call with no stored ad only shows a
     * toast.
     */
    private void showAd() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(
                    mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // After this, onRelease has no ad reference left to drop until the next load delivers
            // one.
            mttRewardVideoAd = null;
        } else {
            //放弃展示
            TToast.show(mContext.getApplicationContext(), "请先加载广告");
        }
    }


    /**
     * Maps 0 to ordinary rewarded video, 1 to playable rewarded video, 2 to pure playable and 3 to
     * live stream; any other value, such as 7, yields "未知类型+type=7".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;

            case 3:
                return "直播流，type=" + type;
        }
        return "未知类型+type=" + type;
    }

}
