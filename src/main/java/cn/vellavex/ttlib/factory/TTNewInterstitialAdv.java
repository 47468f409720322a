/*
 * Loads a full-screen video ad through the ad SDK and shows it as soon as it loads, for a config
 * of the new-interstitial type. loadCallback takes the posId and listener only for that type, then
 * calls startLoad from the base class. initParams copies the context and activity, catchError
 * rejects either one being null, and loadAd sends the request. In the load callback the ad is
 * stored, interaction and download listeners are attached, and the ad is shown at once in
 * mActivity; mIsLoaded becomes true only later, when the video is cached.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTInterstitialListener;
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

public class TTNewInterstitialAdv extends AbstarctTTAdFacroty {
    private Context mContext;
    private FragmentActivity mActivity;
    private TTInterstitialListener mCallback;
    private TTFullScreenVideoAd mttFullVideoAd;
    private boolean mHasShowDownloadActive = false;
    /**
     * Tracks whether the current ad's video is cached: it is reset to false when a new ad arrives
     * and set to true in onFullScreenVideoCached.
     */
    private boolean mIsLoaded = false;

    private static final String TAG = "NewInterstitialAdv";

    public TTNewInterstitialAdv(TTAdvConfig config) {
        super(config);
    }

    @Override
    public void loadCallback(TTAdBaseListener listener) {
        Lg.d(TAG, "loadCallback() ");
        if (mConfig != null) {
            // The listener is captured only when the type matches; for any other type nothing
            // happens, not even onAdSkip.
            if (mConfig.getType() == AdTypes.AD_TYPE_NEW_INTERSITITAL) {
                mPosId = mConfig.getPosId();
                if (listener != null && listener instanceof TTInterstitialListener) {
                    mCallback = (TTInterstitialListener) listener;
                }
                startLoad();
            }
        } else {
            // On this path mCallback is never assigned, so onAdSkip reaches only a listener stored
            // by an earlier call.
            if (mCallback != null) {
                mCallback.onAdSkip();
            }
        }
    }

    @Override
    public void onRelease() {
        // Only clears the reference; the ad object itself receives no destroy call here.
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
    }

    @Override
    protected void initParams() {
        Lg.d(TAG, "initParams()");
        if (mConfig.getContext() != null) {
            mContext = mConfig.getContext();
        }
        if (mConfig.getActivity() != null) {
            mActivity = mConfig.getActivity();
        }
    }

    @Override
    protected boolean catchError() {
        // Returns true to stop loading. Both a context and an activity are required, the activity
        // because the ad is shown into it. Each failure sends onError with code 0 and then
        // onAdSkip, and it logs only when a listener exists.
        if (mContext == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
                mCallback.onAdSkip();
                Lg.de(TAG, "catchError() , 上下文context 为null ");
            }
            return true;
        }
        if (mActivity == null) {
            if (mCallback != null) {
                mCallback.onError(0, "窗口类 Activity为null");
                mCallback.onAdSkip();
                Lg.de(TAG, "catchError() , 窗口类 Activity为null");
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        // The slot takes the posId straight from the config and uses a fixed 500×500 accepted size
        // and vertical orientation; a new TTAdNative is created on each load.
        Lg.d(TAG, "loadAd()");
        // 初始化 “广告插槽”
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mConfig.getPosId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // 创建 广告请求 对象
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);
        PermissionTimer.checkPermission(mContext);
        // 加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            //请求失败
            @Override
            public void onError(int code, String message) {
                Lg.e(TAG, "Callback --> onError: " + code + ", " + message);
                // Besides forwarding the error, a toast is shown through the application context
                // of mContext, which catchError confirmed was non-null before loading.
                TToast.showError(mContext.getApplicationContext(), code, message);
                // 回调，通知请求失败
                if (mCallback != null) {
                    mCallback.onError(code, message);
                }
            }

            //请求成功
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Lg.d(TAG, "Callback --> " + "onFullScreenVideoAdLoad" +
                        ",广告类型：" + getAdType(ad.getFullVideoAdType()));

                // A new ad replaces the previous reference, and mIsLoaded is reset because the new
                // ad's video is not cached yet.
                mttFullVideoAd = ad;
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Lg.d(TAG, "Callback --> NewInterstitialAdv show");
                        AdvUtils.pushRecord(mConfig.getIndexId(),"展示",mActivity,null);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Lg.d(TAG, "Callback --> " + "NewInterstitialAdv bar click");
                        if (mCallback != null) {
                            // The bar click is reported with type 0, since this callback supplies
                            // no interaction type.
                            mCallback.onAdClicked(0);
                        }

                    }

                    @Override
                    public void onAdClose() {
                        Lg.d(TAG, "Callback --> " + "NewInterstitialAdv close");
                        if (mCallback != null) {
                            mCallback.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Lg.d(TAG, "Callback --> " + "NewInterstitialAdv complete");

                    }

                    @Override
                    public void onSkippedVideo() {
                        Lg.d(TAG, "Callback --> " + "NewInterstitialAdv skipped");
                        if (mCallback != null) {
                            // A user skip is forwarded as onAdSkip, the same callback used when
                            // loading is refused.
                            mCallback.onAdSkip();
                        }
                    }
                });
                //设置下载监听器
                mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resetting on idle lets the one-time "downloading" log fire again for the
                        // next download.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Lg.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Lg.d("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Lg.d(TAG, "下载暂停，点击下载区域继续" + ",totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Lg.d(TAG, "下载失败，点击下载区域重新下载" + ",totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Lg.d(TAG, "安装完成，点击下载区域打开" + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Lg.d(TAG, "下载完成，点击下载区域重新下载" + ",totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
                // The ad is shown immediately on load and does not wait for
                // onFullScreenVideoCached.
                showAd(ad);
            }

            //视频缓存成功
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Lg.d(TAG, "Callback --> " + "onFullScreenVideoCached");
                mIsLoaded = true;
                Lg.d(TAG, "NewInterstitialAdv video cached");
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    private void showAd(TTFullScreenVideoAd mttFullVideoAd) {
        if (mttFullVideoAd != null) {
            // The parameter shadows the field. The ad is shown in mActivity under the
            // GAME_GIFT_BONUS scene, with null passed as the third argument.
            mttFullVideoAd.showFullScreenVideoAd(mActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            Lg.e(TAG, "请先加载广告");
        }
    }

    //返回广告类型
    private String getAdType(int type) {
        // Maps the SDK's full-video type to a log label; e.g. 1 gives "Playable全屏视频，type=1", and
        // any value outside 0–3 falls through to the unknown-type label.
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
        }
        return "未知类型+type=" + type;
    }
}
