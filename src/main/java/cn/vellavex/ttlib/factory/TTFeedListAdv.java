/*
 * Loads several feed express ads, renders each one, and hands the caller proxies for those with an
 * accepted image mode. loadCallback runs setup, a context check and loading, but only for feed
 * configs. Every render success or failure increments a counter shared by all ads, and the
 * callback that brings it up to the number of ads calls handOver. handOver delivers the list, or
 * an error if the list is empty. All loaded ads are kept in mTTAds so that onRelease and onDestroy
 * can destroy them.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTFeedListListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.ttlib.proxy.MutilFeedProxy;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.vellavex.util.TToast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe 穿山甲原生广告 (信息流)
 */

public class TTFeedListAdv extends AbstarctTTAdFacroty {

    private static final String TAG = "TTFeedListAdv";
    private FragmentActivity mActivity;
    private Context mContext;
    private TTFeedListListener mCallback;
    /**
     * The full list the SDK returned, including ads later filtered out; replaced on each load.
     */
    private List<TTNativeExpressAd> mTTAds;
    private float expressViewWidth;
    /**
     * Height stays 0 when none is configured; width falls back to 350 dp.
     */
    private float expressViewHeight;
    /**
     * Requested ad count, 3 by default; any non-zero config value replaces it, including a
     * negative one.
     */
    private int mAdCount = 3;

    public TTFeedListAdv(TTAdvConfig config) {
        super(config);
    }

    @Override
    public void loadCallback(TTAdBaseListener callback) {
        // The listener is stored only inside the feed branch; a non-feed config gets no load and
        // no callback.
        if (mConfig != null) {
            if (mConfig.getType() == AdTypes.AD_TYPE_FEED) {
                mPosId = mConfig.getPosId();
                if (callback != null && callback instanceof TTFeedListListener) {
                    this.mCallback = (TTFeedListListener) callback;
                }
                startLoad();
            }
        } else {
            if (null != callback) {
                // With a null config the error goes to the raw listener, whatever its type.
                callback.onError(0, "Config 为null");
            }
        }
    }

    @Override
    public void onRelease() {

        if (mTTAds != null) {
            for (TTNativeExpressAd ad : mTTAds) {
                if (ad != null) {
                    ad.destroy();
                }
            }
        }

    }

    @Override
    protected void initParams() {
        if (mConfig.getContext() != null) {
            mContext = mConfig.getContext();
        }
        if (mConfig.getActivity() != null) {
            mActivity = mConfig.getActivity();
        }
        if (mConfig.getAdCount() != 0) {
            mAdCount = mConfig.getAdCount();
        }
        initSize();
    }

    private void initSize() {
        if (mConfig.getWidth() > 0) {
            expressViewWidth = mConfig.getWidth();
        } else {
            expressViewWidth = 350f;
        }
        if (mConfig.getHeight() > 0) {
            expressViewHeight = mConfig.getHeight();
        } else {
            expressViewHeight = 0f;
        }
    }

    @Override
    protected boolean catchError() {
        // Only the context is checked; size and count were already given defaults in initSize and
        // initParams.
        if (mContext == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        Lg.d(TAG, "loadAd(), expressViewWidth = " + expressViewWidth + " ; expressViewHeight = " + expressViewHeight);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId) //广告位id
                .setAdCount(mAdCount) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();
        // A new native loader is created for each load from the SDK manager that SdkInitHelper
        // holds.
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);
        PermissionTimer.checkPermission(mContext);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // The toast is shown before the listener is told.
                TToast.showError(mContext.getApplicationContext(), code, message);
                if (mCallback != null) {
                    mCallback.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (mCallback != null) {
                        mCallback.onError(0, "TTNativeExpressAd 广告列表 为null");
                    }
                    return;
                }
                // Every returned ad is stored before filtering, so ads that are rejected are still
                // destroyed on release.
                mTTAds = ads;
                // The counter and proxy list are shared by the listeners of all ads; both success
                // and failure increment the counter, so completion is reached even when some
                // renders fail.
                final AtomicInteger curCount = new AtomicInteger(0);
                // A raw List holding MutilFeedProxy items; it reaches handOver through an
                // unchecked conversion.
                final List proxies = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // The last ad to finish hands over the rendered ones; with none, the
                            // caller gets this render error.
                            if (curCount.addAndGet(1) == ads.size()) {
                                handOver(mCallback, proxies, code, msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The increment comes before the mode check, so rejected ads still
                            // count. Example: with 3 ads, one failing, one in mode 1 and one in
                            // mode 2, the third callback sees 3 and delivers one proxy.
                            curCount.addAndGet(1);
                            Lg.d(TAG, "onRenderSuccess(), width = " + width + " ; height = " + height + "; mode = " + ad.getImageMode() + "; count = " + curCount.get());
                            // Ads in the listed modes are wrapped; ads in any other mode render
                            // but are left out.
                            if (ad.getImageMode() == 2
                                    || ad.getImageMode() == 3
                                    || ad.getImageMode() == 4
                                    || ad.getImageMode() == 5
                                    || ad.getImageMode() == 16
                                    || ad.getImageMode() == 15
                                    || ad.getImageMode() == 166) {

                                proxies.add(new MutilFeedProxy(ad));
                            }
                            // The list is delivered when the last ad finishes, whichever ad that
                            // is; with no ad in an accepted mode, the caller gets an error.
                            if (curCount.get() == ads.size()) {
                                handOver(mCallback, proxies, 0, "TTNativeExpressAd 广告列表 为null");
                            }
                        }
                    });
                    Lg.d(TAG, "onNativeExpressAdLoad()");
                    //调用render方法后sdk才会开始渲染广告
                    ad.render();//调用render开始渲染广告
                }
            }
        });

    }

    /**
     * Called once the last ad has finished rendering: the rendered ads go to the callback, or,
     * with none, the given error. TTFeedListAdvNew hands over through it too.
     */
    static void handOver(TTFeedListListener callback, List<MutilFeedProxy> proxies, int code, String msg) {
        // Without a listener nothing is delivered; the ads stay in mTTAds until they are released.
        if (callback == null) return;
        if (proxies.isEmpty()) {
            callback.onError(code, msg);
        } else {
            callback.onLoadFeedAds(proxies);
        }
    }

    /**
     * Same as onRelease: destroys each non-null stored ad.
     */
    public void onDestroy() {
        if (mTTAds != null) {
            for (TTNativeExpressAd ad : mTTAds) {
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
    }

}
