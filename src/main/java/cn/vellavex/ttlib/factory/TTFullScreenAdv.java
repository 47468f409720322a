/*
 * Loads a vertical full-screen video ad through the openadsdk and shows it on the config's
 * activity as soon as the load callback arrives. loadCallback accepts only full-screen configs and
 * hands off to the base class's startLoad. initParams copies the context and activity, catchError
 * rejects either when missing, and loadAd sends the request. The load callback stores the ad,
 * attaches interaction and download listeners, then calls showAd, so showing does not wait for
 * onFullScreenVideoCached. Shows and clicks are recorded via AdvUtils.pushRecord; clicks, close
 * and skip are forwarded to the TTFullScreenListener.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTFullScreenListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.vellavex.util.TToast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 *
 *  全屏视频广告，竖屏播放
 *
 */
public class TTFullScreenAdv extends AbstarctTTAdFacroty {
    
    /**
     * Last loaded ad, set in the load callback; onRelease only drops this reference.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    private Context mContext;
    private FragmentActivity mActivity;
    private TTFullScreenListener mCallback;
    /**
     * Reset by onIdle and set by the first onDownloadActive, so the "downloading" log line is
     * written once per download start.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Cleared when a new ad loads and set once that ad's video material is cached.
     */
    private boolean mIsLoaded = false;
    
    public TTFullScreenAdv(TTAdvConfig config) {
        super(config);
    }
    
    /**
     * A config of any other type is ignored, and a listener of another type is not stored.
     */
    @Override
    public void loadCallback(TTAdBaseListener callback) {
        if (mConfig != null) {
            if (mConfig.getType() == AdTypes.AD_TYPE_FULLSCREEN) { // 31 全屏视频
                this.mPosId = mConfig.getPosId();
                if (callback != null && callback instanceof TTFullScreenListener) {
                    this.mCallback = (TTFullScreenListener) callback;
                }
                this.startLoad();
            }
        } else {
            if (mCallback != null) this.mCallback.onAdSkip(); // 跳过广告
        }
    }

    /**
     * Drops the reference without calling any method on the ad itself.
     */
    @Override
    public void onRelease() {
        if (this.mttFullVideoAd != null) {
            this.mttFullVideoAd = null;
        }
    }

    /**
     * No container or size is read, because the slot in loadAd uses a fixed size.
     */
    @Override
    protected void initParams() {
        if (mConfig.getContext() != null) this.mContext = mConfig.getContext();
        if (mConfig.getActivity() != null) this.mActivity = mConfig.getActivity();
    }

    /**
     * The context is checked before the activity. Either one missing reports an error, then
     * onAdSkip, and returns true to stop the load; the activity is needed because showAd plays the
     * video on it.
     */
    @Override
    protected boolean catchError() {
        
        if (this.mContext == null) {
            if (this.mCallback != null) this.mCallback.onError(0 ,"上下文context 为null");

            if (this.mCallback != null) this.mCallback.onAdSkip();
            return true;
        }
        
        if (this.mActivity == null) {
            if (this.mCallback != null) this.mCallback.onError(0 ,"窗口类 Activity为null");
            if (this.mCallback != null) this.mCallback.onAdSkip();
            return true;
        }
        return false;
    }

    /**
     * Reads the position id straight from the config rather than from mPosId, and requests a fixed
     * 500 x 500 accepted size with PRELOAD and vertical orientation.
     */
    @Override
    protected void loadAd() {

        /**
         * setOrientation()
         *  @param ori ori=1,则视频广告, 竖屏。
         *  @param ori ori=2,则视频广告, 横屏。
         */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mConfig.getPosId())
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：竖屏
                .build();

        // A new native loader is created for each load from the ad manager held by SdkInitHelper.
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);

        PermissionTimer.checkPermission(mContext); // 先检测权限

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Lg.e("Callback --> " + "onError: " + code + ", " + message);
                // The toast uses the application context rather than the stored context itself.
                TToast.showError(mContext.getApplicationContext(), code, message);

                if (mCallback != null) mCallback.onError(code, message);
            }

            // 广告加载成功，设置监听后直接展示
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Lg.d("Callback --> " + "onFullScreenVideoAdLoad,"
                        + "广告类型：" + getAdType(ad.getFullVideoAdType()));
                // mIsLoaded is reset for the new ad until its own cached callback arrives.
                mttFullVideoAd = ad;
                mIsLoaded = false;

                // 设置广告交互监听器
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() { //视频广告展示
                        Lg.d("Callback --> FullVideoAd show");
                        AdvUtils.pushRecord(mConfig.getIndexId(), "展示", mActivity,null);
                    }

                    @Override
                    public void onAdVideoBarClick() { //视频广告的点击
                        Lg.d("Callback --> FullVideoAd bar click");
                        // Clicks are forwarded with a fixed argument of 0, since the SDK's
                        // bar-click callback carries no position.
                        if (mCallback != null) mCallback.onAdClicked(0);
                        AdvUtils.pushRecord(mConfig.getIndexId(), "点击", mActivity,null);
                    }

                    @Override
                    public void onAdClose() { //视频广告的关闭
                        Lg.d("Callback --> FullVideoAd close");
                        if (mCallback != null) mCallback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() { //当广告视频播放结束的时候回调
                        Lg.d("Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() { //广告跳过
                        Lg.d("Callback --> FullVideoAd skipped");
                        // A user skip is reported to the listener as onAdSkip, the same call used
                        // for setup failures.
                        if (mCallback != null) mCallback.onAdSkip();
                    }
                });

                // A download listener is attached to every full-screen ad, with no check on
                // interaction type; each callback only logs its byte counts and names.
                ad.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        // Returning to idle re-arms the one-time "downloading" log for the next
                        // download.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Lg.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Lg.d("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Lg.d("下载暂停，点击下载区域继续" +
                                ",totalBytes=" + totalBytes +
                                ",currBytes=" + currBytes +
                                ",fileName=" + fileName +
                                ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Lg.d("下载失败，点击下载区域重新下载" +
                                ",totalBytes=" + totalBytes +
                                ",currBytes=" + currBytes +
                                ",fileName=" + fileName +
                                ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Lg.d("下载完成，点击下载区域重新下载" +
                                ",totalBytes=" + totalBytes +
                                ",fileName=" + fileName +
                                ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Lg.d("安装完成，点击下载区域打开" +
                                ",fileName=" + fileName +
                                ",appName=" + appName);
                    }
                });
                // Shown immediately after the listeners are attached, before
                // onFullScreenVideoCached has necessarily fired.
                showAd(ad);
            }

            // The no-argument cached callback does nothing; only the overload that receives the ad
            // sets mIsLoaded.
            @Override
            public void onFullScreenVideoCached() {
                
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) { //视频素材缓存完成
                Lg.d("Callback --> onFullScreenVideoCached");
                mIsLoaded = true;
                Lg.d("FullVideoAd video cached");
            }
        });
        
    }

    /**
     * A null ad is only logged and never reported to the listener; otherwise the video is shown on
     * mActivity with the GAME_GIFT_BONUS scene and no custom scene string.
     */
    private void showAd(TTFullScreenVideoAd ad) {

        if (ad != null) {
            // 场景值使用预定义常量 GAME_GIFT_BONUS，不传自定义参数
            ad.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            Lg.e("请先加载广告");
        }
        
    }


    /**
     * Builds a log label from the SDK's full-video type code, for example type 1 gives
     * "Playable全屏视频，type=1", and any code outside 0 to 3 falls to the unknown label.
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}
