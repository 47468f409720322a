/*
 * Loads and shows one express banner ad from the ByteDance open ad SDK inside a host container.
 * The constructor sizes the ad slot from the container's layout params and a fixed table of banner
 * proportions, then requests one ad. A loaded ad gets interaction, dislike and, for download ads,
 * download listeners, and is then rendered; its view replaces the container's children once
 * rendering succeeds. The IBannerListener hears close() on load error, empty result, render
 * failure or dislike, and render() once rendering starts. The host calls onDestroy() to release
 * the ad.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.vellavex.dialog.AdvertDislikeDialog;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.init.AdConfigInit;
import cn.vellavex.ttlib.model.BannerTypeModel;
import cn.vellavex.ttlib.splash.WindowUtils;
import cn.vellavex.ttlib.widget.DislikeDialog;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.vellavex.util.TToast;
import cn.vellavex.util.ValueUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniBannerLoader {
    private static final String TAG = "UniBannerLoader";
    private static int DEFAULT_BANNER_HHEIGHT = 150;
    /**
     * Shared by every loader and keyed by the model's advert_location. Each entry is a width and
     * height pair, but getRealheight uses only its ratio.
     */
    private static Map<String, BannerTypeModel> mBannerMap = new HashMap<>();

    /**
     * render() is called after the ad starts rendering. close() is called on load error, empty
     * load, render failure and dislike, so one ad can trigger close() more than once.
     */
    public interface IBannerListener {
        /**
         * add callback container
         */
        void render();

        /**
         * remove container.
         */
        void close();
    }

    static {
        Lg.d(TAG, "static block");
        if (mBannerMap == null) {
            mBannerMap = new HashMap<>();
        }
        mBannerMap.clear();
        mBannerMap.put("neirong1", new BannerTypeModel(600, 300));
        mBannerMap.put("neirong2", new BannerTypeModel(600, 400));
        mBannerMap.put("neirong3", new BannerTypeModel(600, 500));

        mBannerMap.put("neirong5", new BannerTypeModel(600, 90));
        mBannerMap.put("neirong6", new BannerTypeModel(600, 150));
        mBannerMap.put("neirong7", new BannerTypeModel(600, 260));

        mBannerMap.put("neirong8", new BannerTypeModel(640, 100));
        mBannerMap.put("neirong9", new BannerTypeModel(690, 388));
    }

    private TTNativeExpressAd mTTAd;
    /**
     * Set when an ad arrives so that onRenderSuccess can log how long rendering took.
     */
    private long startTime = 0;
    /**
     * Set by the first onDownloadActive and never reset, so only one "active" log is written for
     * each loader.
     */
    private boolean mHasShowDownloadActive = false;
    private Context mContext;
    protected TTAdNative mTTAdNative;
    private AdvertModel model;
    private IBannerListener mCallback;
    /**
     * Container width in dp. getRealWidth writes it and getRealheight reads it, so it stays 0
     * until the first sizing.
     */
    private float containerWith = 0;
    /**
     * Slot width and height in dp, passed as the express view's accepted size.
     */
    private float width;
    private float height;
    private ViewGroup mAdContainer;

    /**
     * new banner loader.
     *
     * @param context    activity.
     * @param adContaier
     * @param model      advert model; advert_param_0 is the app id, advert_param_1 the code id,
     *                   advert_location the banner size key.
     * @param callback
     */
    public UniBannerLoader(Context context, FrameLayout adContaier, AdvertModel model, IBannerListener callback) {
        mAdContainer = adContaier;
        mContext = context;
        mCallback = callback;
        this.model = model;
        Lg.d(TAG, "UniBannerLoader(), model = " + model);
        // Loading starts at once, so the container's layout params must already reflect its
        // intended width.
        startLoadBanner(context);
    }

    private void startLoadBanner(Context context) {
        String appId = model.getAdvert_param_0();
        String codeId = model.getAdvert_param_1();
        // If the SDK is not ready, it is initialized with the model's app id before
        // SdkInitHelper.get() is used below.
        if (!SdkInitHelper.isInited()) {
            Lg.e("loadInterstitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(context.getApplicationContext(), appId, AdConfigInit.mPkg);
        }
        String mLocation = model.getAdvert_location();
        // getRealWidth must run first because it sets containerWith, which getRealheight converts
        // into the pixel width.
        width = getRealWidth();
        height = getRealheight(mLocation);
        Lg.d(TAG, "startLoadBanner(), width = " + width + " , height = " + height);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);
        PermissionTimer.checkPermission(mContext);
        mTTAdNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The container is removed before the error toast is shown, so no empty space is
                // left behind.
                if (mCallback != null) mCallback.close();
                Lg.e(TAG, "startLoadBanner ,onError() : code = " + code + ", msg :" + msg);
                TToast.showError(mContext.getApplicationContext(), code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result tells the callback to remove its container, as a load error does.
                if (ads == null || ads.size() == 0) {
                    if (mCallback != null) mCallback.close();
                    return;
                }
                if (mTTAd != null) mTTAd.destroy();                 //单例banner，再次加载广告时，销毁资源
                Lg.d(TAG, "onNativeExpressAdLoad(),ads size = " + ads.size());
                mTTAd = ads.get(0);
                startTime = System.currentTimeMillis();
                // Sets the carousel interval on the ad to 30 * 1000 ms, which is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before showAd() so that render success or failure from
                // render() is received.
                bindAdListener(mTTAd);
                showAd();
                Lg.d(TAG, "onNativeExpressAdLoad,load success !");
            }
        });
    }

    /**
     * Releases the loaded ad; the host calls it when its view is destroyed.
     */
    public void onDestroy() {
        if (mTTAd != null) mTTAd.destroy();
    }

    private void showAd() {
        Lg.d(TAG, "showAd()");
        if (mTTAd != null) {
            // render() only starts rendering; the view reaches the container in onRenderSuccess.
            mTTAd.render();
            if (mCallback != null) mCallback.render();
        } else {
            if (mCallback != null) mCallback.close();
            TToast.show(mContext, "请先加载广告..");
        }
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Lg.d(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Lg.d("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // On render failure the host drops its container; no view was ever added.
                if (mCallback != null) mCallback.close();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Lg.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime));
                // Clearing the container first leaves only this ad's view, and this also replaces
                // a view from an earlier load.
                mAdContainer.removeAllViews();
                mAdContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad);
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener.
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Lg.d(TAG, "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Lg.d(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Lg.d(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Lg.d(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Lg.d(TAG, "点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad) {
        // The container is cleared before the callback, so the ad disappears even when mCallback
        // is null.
        ad.setDislikeDialog(new AdvertDislikeDialog(mContext).setOnDislikeItemClick(() -> {
            mAdContainer.removeAllViews();
            if (mCallback != null) mCallback.close();
        }));
    }

    /**
     * This overload shows the custom DislikeDialog, but only when the ad supplies at least one
     * filter word; otherwise it returns without setting a dialog.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        DislikeInfo dislikeInfo = ad.getDislikeInfo();
        if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
            return;
        }
        final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                //用户选择不喜欢原因后，移除广告展示
                Lg.d(TAG, "点击 " + filterWord.getName());
                mAdContainer.removeAllViews();
                if (mCallback != null) mCallback.close();
                // The dialog is dismissed after the ad view has been removed and the host has been
                // told.
                dislikeDialog.dismiss();
            }
        });
        dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
            @Override
            public void onClick(PersonalizationPrompt personalizationPrompt) {
                Lg.d(TAG, "点击了为什么看到此广告");
                // Choosing the personalization prompt closes the host container but leaves the
                // container's views and the dialog as they are.
                if (mCallback != null) mCallback.close();
            }
        });
    }

    /**
     * mLocation must be a key of mBannerMap, because get() returns null for any other key and the
     * call then throws NullPointerException.
     */
    private float getRealheight(String mLocation) {
        int screenWidth = WindowUtils.getScreenWidthInPx(mContext);
        // containerWith is in dp and is converted to pixels here, so the height matches the
        // container rather than the full screen; screenWidth is only logged.
        int windowWidth = ValueUtils.getSizeWithPx(mContext, containerWith);
        int width = mBannerMap.get(mLocation).getWidth();
        int height = mBannerMap.get(mLocation).getHeight();
        Lg.e(TAG, "getRealheight(), screenWidth = " + screenWidth + ", windowWidth = " + windowWidth);
        // Integer math keeps the table's aspect ratio at the container's pixel width. For example,
        // with "neirong1" (600x300) and a 1080 px container, the height is 300*1080/600 = 540 px.
        height = height * windowWidth / width;
        float scale = mContext.getResources().getDisplayMetrics().density;
        Lg.d(TAG, "getRealheight(), bannerWidth = " + width + "; bannerHeight = " + height);
        Lg.d(TAG, "getRealheight(), windowWidth = " + windowWidth + "; scale = " + scale);
        // Pixels are converted back to dp by dividing by the density, with a non-positive density
        // treated as 1. At density 3, 540 px gives 180 + 0.5 = 180.5.
        return ((height / (scale <= 0 ? 1 : scale)) + 0.5f);
    }

    /**
     * container width used for the ad slot
     */
    private float getRealWidth() {
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        // Without layout params, the whole screen width in dp is used.
        if (layoutParams == null) {
            containerWith = WindowUtils.getScreenWidthDp(mContext);
            Lg.e(TAG, "getRealWidth(), containerWith = " + containerWith);
            return containerWith;
        }
        int width = layoutParams.width;
        Lg.e(TAG, "getRealWidth(), width = " + width);
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) get the width the screen leaves. A width of 0
        // leaves containerWith at its previous value.
        if (width <= 0) {
            if (width == -1 || width == -2) {              //-1 MATCH_PARENT, -2 WRAP_CONTENT
                float windowWidth = WindowUtils.getScreenWidthDp(mContext);
                Lg.e(TAG, "getRealWidth(), screenWidthDp = " + windowWidth);
                // Margins are in px and are converted to dp before being subtracted. For example,
                // with a 360 dp screen and 16 dp on each side, the width is 328 dp. Any other
                // LayoutParams type falls through to the full screen width, and its margins are
                // ignored.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    containerWith = windowWidth
                            - ValueUtils.px2dip(mContext, ((LinearLayout.LayoutParams) layoutParams).leftMargin)
                            - ValueUtils.px2dip(mContext, ((LinearLayout.LayoutParams) layoutParams).rightMargin);
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    containerWith = windowWidth
                            - ValueUtils.px2dip(mContext, ((FrameLayout.LayoutParams) layoutParams).leftMargin)
                            - ValueUtils.px2dip(mContext, ((FrameLayout.LayoutParams) layoutParams).rightMargin);
                } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    containerWith = windowWidth
                            - ValueUtils.px2dip(mContext, ((RelativeLayout.LayoutParams) layoutParams).leftMargin)
                            - ValueUtils.px2dip(mContext, ((RelativeLayout.LayoutParams) layoutParams).rightMargin);
                } else {
                    containerWith = windowWidth;
                }
            }
        } else {
            // A positive layout width is in px, so it is converted to dp.
            containerWith = ValueUtils.px2dip(mContext, width);
        }
        return containerWith;
    }
}
