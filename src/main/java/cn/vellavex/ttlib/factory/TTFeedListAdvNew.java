/*
 * Requests a batch of template feed ads for one ad position and renders every returned ad off
 * screen, wrapping each one whose image mode is in an accepted set in a MutilFeedProxy.
 * loadCallback stores the position id and the list listener, then hands off to the base class's
 * startLoad. initParams copies context, count and size from the config, and loadAd builds the
 * AdSlot from those fields, so initParams has to have run before loadAd. Render outcomes for all
 * ads are counted on a shared AtomicInteger, and only the last one calls TTFeedListAdv.handOver
 * with the collected proxies. mTTAds keeps the loaded ads so onRelease and onDestroy can destroy
 * them.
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
 * Feed 广告（模板）
 * 在 Feed 流中请求一个或多个模板 Feed 广告
 */

public class TTFeedListAdvNew extends AbstarctTTAdFacroty {
    private static final String TAG = "TTFeedListAdv";
    //请求广告数量
    private int mAdCount = 3;
    //期望的模板view宽高 单位dp。未配置时宽为350，高为0
    private float expressViewWidth, expressViewHeight;

    private Context mContext;
    private FragmentActivity mActivity;
    private TTFeedListListener mCallback;
    /**
     * Every ad from the latest non-empty load, including ones later dropped by the image-mode
     * check, so release can destroy all of them; null until a non-empty list arrives.
     */
    private List<TTNativeExpressAd> mTTAds;

    public TTFeedListAdvNew(TTAdvConfig config) {
        super(config);
    }

    /**
     * 加载系列接口 1
     *
     * @param callback 回调
     */
    @Override
    public void loadCallback(TTAdBaseListener callback) {
        // A config whose type is not AD_TYPE_FEED is ignored without notice: no load starts and no
        // listener is called.
        if (mConfig != null) {
            if (mConfig.getType() == AdTypes.AD_TYPE_FEED) {
                mPosId = mConfig.getPosId();
                // A listener of another type leaves mCallback as it was, so the load still runs
                // but results reach only an earlier listener or none.
                if(callback != null && callback instanceof TTFeedListListener){
                    mCallback = (TTFeedListListener) callback;
                }
                startLoad();//2 子类的加载系列接口2
            }
        } else {
            // Only the null-config path reports through the base listener, with code 0.
            if (callback != null)
                callback.onError(0, "Config 为null");
        }
    }

    @Override
    public void onRelease() {
        if (mTTAds == null) return;
        for(TTNativeExpressAd ad : mTTAds){
            if (ad != null) {
                ad.destroy();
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
        // Zero means unset and keeps the default of 3; any other value, negative included, goes to
        // the AdSlot as is.
        if (mConfig.getAdCount() != 0) {
            mAdCount = mConfig.getAdCount();
        }
        initSize();
    }

    /**
     * Example: a config with width 0 and height 0 sends 350 by 0 dp; a config width of 320 sends
     * 320 by 0.
     */
    private void initSize() {
        if (mConfig.getWidth() > 0) {
            expressViewWidth = mConfig.getWidth();
        }else{
            expressViewWidth = 350;
        }
        if (mConfig.getHeight() > 0) {
            expressViewHeight = mConfig.getHeight();
        }else{
            expressViewHeight = 0;
        }
    }

    @Override
    protected boolean catchError() {
        boolean error = false;
        // Only the context is checked, since this class adds nothing to a view; on failure
        // onError(0, ...) is sent first when a listener exists, and true signals the error.
        if (mContext == null) {
            error = true;
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
            }
        }
        return error;
    }

    @Override
    protected void loadAd() {
        Lg.d(TAG, "loadAd(), expressViewWidth = " + expressViewWidth + " ; expressViewHeight = " + expressViewHeight);

        // Feed 广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(mPosId)
                //请求广告数量
                .setAdCount(mAdCount)
                //期望的模板view大小，单位为dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // 请求广告，广告请求结果监听
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);

        PermissionTimer.checkPermission(mContext);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Shows a toast with the SDK error, then forwards code and message unchanged.
                TToast.showError(mContext.getApplicationContext(), code, message);
                if (mCallback != null)
                    mCallback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as code 0 and returns before mTTAds is
                // assigned, so ads from an earlier load stay referenced.
                if (list == null || list.size() == 0) {
                    if (mCallback != null)
                        mCallback.onError(0, "TTNativeExpressAd 广告列表 为null");
                    return;
                }
                mTTAds = list;
                // Filled from onRenderSuccess and handed over once every ad has finished
                // rendering, whether it succeeded or failed.
                final AtomicInteger finished = new AtomicInteger(0);
                final List<MutilFeedProxy> proxies = new ArrayList<>();
                // Each ad gets its own listener and is rendered at once; completion is measured
                // against the size of this result list.
                for (final TTNativeExpressAd ad : list) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        // A failed render counts toward completion but adds no proxy. Example with
                        // 3 ads finishing success, success, fail: the fail is third, so handOver
                        // gets the two proxies plus this code and msg.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // With no ad rendered, the caller gets the last render error.
                            if (finished.incrementAndGet() == list.size())
                                TTFeedListAdv.handOver(mCallback, proxies, code, msg);
                        }

                        // Ads whose image mode is outside this set still count as finished but are
                        // left out of the handed-over list.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // 仅保留这些图片模式的广告
                            if (ad.getImageMode() == 2
                                    || ad.getImageMode() == 3
                                    || ad.getImageMode() == 4
                                    || ad.getImageMode() == 5
                                    || ad.getImageMode() == 16
                                    || ad.getImageMode() == 15
                                    || ad.getImageMode() == 166) {

                                proxies.add(new MutilFeedProxy(ad));
                            }
                            // Whichever callback finishes last decides the code and message: if it
                            // is a success, handOver gets 0 and the fixed message even when
                            // proxies is non-empty. If any ad never reports back, handOver is
                            // never called.
                            if (finished.incrementAndGet() == list.size())
                                TTFeedListAdv.handOver(mCallback, proxies, 0, "TTNativeExpressAd 广告列表 为null");
                        }
                    });
                    // The listener is set before render() so the render outcome for this ad is
                    // counted.
                    ad.render();
                }
            }
        });
    }

    /**
     * Destroys every stored ad in the same way as onRelease; mTTAds keeps its references
     * afterward.
     */
    public void onDestroy(){
        if (mTTAds == null) return;
        for(TTNativeExpressAd ad : mTTAds){
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
