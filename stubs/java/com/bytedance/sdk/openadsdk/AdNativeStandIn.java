/*
 * Stand-in for the Pangle/CSJ ad SDK: the loader behind TTAdManager.createAdNative. No network:
 * every request with a code id is filled (an express request whose code id starts with "nofill"
 * gets no ad), and the answer is posted to the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class AdNativeStandIn implements TTAdNative {

    // 40004: 广告位不能为空
    static final int ERROR_NO_CODE_ID = 40004;
    static final String MSG_NO_CODE_ID = "code id is empty";
    // 20001: 没有广告
    static final int ERROR_NO_AD = 20001;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    AdNativeStandIn(Context context) {
        mContext = context;
    }

    /**
     * The timeout argument is never read in this stub, so a splash load here cannot time out,
     * unlike the real SDK, where the timeout caps how long a splash load may take before it fails.
     */
    @Override
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        // An answer comes on the next main-thread turn, well inside any timeout.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onSplashLoadFail(new CSJAdError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID));
                    return;
                }
                CSJSplashAd ad = new SplashAdStandIn(mContext, slot);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** As many ads as the slot asks for (at least one). */
    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                if (slot.getCodeId().startsWith("nofill")) {
                    listener.onError(ERROR_NO_AD, "no ad");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.getAdCount(); i++) {
                    ads.add(new ExpressAdStandIn(mContext, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                TTFullScreenVideoAd ad = new FullScreenVideoAdStandIn(slot);
                listener.onFullScreenVideoAdLoad(ad);
                // Nothing to download: the "video" is cached at once.
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                TTRewardVideoAd ad = new RewardVideoAdStandIn(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
