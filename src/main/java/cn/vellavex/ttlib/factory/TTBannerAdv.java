/*
 * Loads one banner express ad and shows it in the config's container. loadCallback stores the
 * listener and, for banner configs, runs parameter setup, checks and loading. The size in dp comes
 * either from the configured width and height or, when a banner key is set, from the container
 * width scaled by a preset width/height pair kept in a static table. A loaded ad replaces and
 * destroys the previous one, gets render, click, show and dislike handling, and is rendered. The
 * rendered view is then placed in the container, and show and click events are pushed as records.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTBannerListener;
import cn.vellavex.ttlib.model.BannerTypeModel;
import cn.vellavex.ttlib.params.TTAdvConfig;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 穿山甲 横幅广告
 */

public class TTBannerAdv extends AbstarctTTAdFacroty {
    /**
     * Passed to record pushes and to the default dislike dialog; stays null if the config has no
     * activity.
     */
    private FragmentActivity mActivity;
    private Context mContext;
    /**
     * Set only when the listener is a TTBannerListener; with any other listener, no callbacks are
     * made.
     */
    private TTBannerListener mCallback;
    /**
     * The current ad; destroyed when a new load replaces it and in onRelease and onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    private ViewGroup mAdContainer;
    private TTAdDislike mTTAdDislike;
    /**
     * Width and height in dp, passed to setExpressViewAcceptedSize; a value left at 0 makes
     * catchError stop the load.
     */
    private float width;
    private float height;
    /**
     * Height used when there is no banner key and the configured height is not positive.
     */
    private static int DEFAULT_BANNER_HHEIGHT = 150;
    /**
     * Set when ads arrive so that onRenderSuccess can log how long rendering took.
     */
    private long startTime = 0;
    /**
     * Set on the first active-download callback and never reset, so that message is logged once
     * per loader.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Static preset sizes keyed by banner key; only the ratio of height to width is used, in
     * getRealheight.
     */
    private static Map<String, BannerTypeModel> mBannerMap = new HashMap<>();
    /**
     * Container width in dp written by getRealWidth and read by getRealheight.
     */
    private float containerWith = 0;

    public TTBannerAdv(TTAdvConfig config) {
        super(config);
    }

    @Override
    public void loadCallback(TTAdBaseListener callback) {
        Lg.d("bannerconfig", "loadCallback()");
        // The listener is stored before the config check so that the null-config branch can still
        // send onAdSkip.
        if (callback != null && callback instanceof TTBannerListener) {
            this.mCallback = (TTBannerListener) callback;
        }
        if (mConfig != null) {
            // A config of another type is ignored: no load and no callback.
            if (mConfig.getType() == AdTypes.AD_TYPE_BANNER) {
                mPosId = mConfig.getPosId();
                startLoad();
            }
        } else {
            if (null != mCallback) {
                mCallback.onAdSkip();
            }
        }
    }

    @Override
    public void onRelease() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }

    }

    @Override
    protected void initParams() {
        // Null values from the config leave the fields unchanged, so catchError sees null for a
        // missing container or context.
        if (mConfig.getContext() != null) {
            mContext = mConfig.getContext();
        }
        if (mConfig.getActivity() != null) {
            mActivity = mConfig.getActivity();
        }
        if (mConfig.getAdContainer() != null) {
            mAdContainer = mConfig.getAdContainer();
        }
        String bannerKey = mConfig.getBannerParams();
        if (TextUtils.isEmpty(bannerKey)) {
            // Without a positive configured width, width stays 0 and catchError rejects the load.
            if (mConfig.getWidth() > 0) {
                width = mConfig.getWidth();
            }
            if (mConfig.getHeight() > 0) {
                // The configured height is halved, e.g. 300 gives 150.
                height = mConfig.getHeight() / 2;
            } else {
                height = DEFAULT_BANNER_HHEIGHT;
            }
        } else {
            // Width must be computed first, because getRealWidth sets containerWith, which
            // getRealheight scales from.
            width = getRealWidth();
            height = getRealheight(bannerKey);
            Lg.d("TTBannerAdv", "initParams(), width = " + width + "; height = " + height);
        }

    }

    /**
     * Scales the preset's height to the container width and converts it back using display
     * density. The key must be one of the keys put in the static block. Example: key neirong1
     * (600x300), windowWidth 720 and density 2 give bannerHeight = 300 * 720 / 600 = 360, then 360
     * / 2 + 0.5 = 180.5.
     */
    private float getRealheight(String bannerKey) {
        int screenWidth = WindowUtils.getScreenWidthInPx(mContext);
        int windowWidth = ValueUtils.getSizeWithPx(mContext, containerWith);
        int bw = mBannerMap.get(bannerKey).getWidth();
        int bh = mBannerMap.get(bannerKey).getHeight();
        Lg.e("TTBannerAdv", "getRealheight(), screenWidth = " + screenWidth + ", windowWidth = " + windowWidth);
        //计算真实的广告高度 = bannerHeight * windowWidth / bannerWidth
        int bannerHeight = bh * windowWidth / bw;
        float scale = mContext.getResources().getDisplayMetrics().density;
        Lg.d("TTBannerAdv", "getRealheight(), bannerWidth = " + bw + "; bannerHeight = " + bannerHeight);
        Lg.d("TTBannerAdv", "getRealheight(), windowWidth = " + windowWidth + "; scale = " + scale);
        // A non-positive density is treated as 1 so the division cannot blow up.
        return (bannerHeight / (scale <= 0 ? 1.0f : scale)) + 0.5f;
    }

    /**
     * Returns the container width in dp. A positive lp.width is converted from px. MATCH_PARENT
     * and WRAP_CONTENT use the screen width minus the horizontal margins (converted from px). No
     * layout params falls back to the full screen width.
     */
    private float getRealWidth() {
        ViewGroup.LayoutParams lp = mAdContainer.getLayoutParams();
        if (lp != null) {
            int width = lp.width;
            Lg.e("TTBannerAdv", "getRealWidth(), width = " + width);
            // An lp.width of 0 matches neither branch, so containerWith keeps its earlier value;
            // on a fresh loader that is 0, and catchError then rejects the zero width.
            if (width > 0) {
                containerWith = ValueUtils.px2dip(mContext, width);
            } else if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                float screenWidth = WindowUtils.getScreenWidthDp(mContext);
                Lg.e("TTBannerAdv", "getRealWidth(), screenWidthDp = " + screenWidth);
                if (lp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lp;
                    int leftMargin = linearParams.leftMargin;
                    int rightMargin = linearParams.rightMargin;
                    // Margins are in px and are converted to dp before subtracting: a 360 dp
                    // screen with 32 px margins at density 2 gives 360 - 16 - 16 = 328.
                    containerWith = screenWidth - ValueUtils.px2dip(mContext, leftMargin) - ValueUtils.px2dip(mContext, rightMargin);
                } else if (lp instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) lp;
                    int leftMargin = frameParams.leftMargin;
                    int rightMargin = frameParams.rightMargin;
                    containerWith = screenWidth - ValueUtils.px2dip(mContext, leftMargin) - ValueUtils.px2dip(mContext, rightMargin);
                } else if (lp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) lp;
                    int leftMargin = relativeParams.leftMargin;
                    int rightMargin = relativeParams.rightMargin;
                    containerWith = screenWidth - ValueUtils.px2dip(mContext, leftMargin) - ValueUtils.px2dip(mContext, rightMargin);
                } else {
                    // For other layout param types no margins are read, so the full screen width
                    // is used.
                    containerWith = screenWidth;
                }
            }
            return containerWith;
        }
        containerWith = WindowUtils.getScreenWidthDp(mContext);
        Lg.e("TTBannerAdv", "getRealWidth(), containerWith = " + containerWith);
        return containerWith;
    }

    @Override
    protected boolean catchError() {
        // Checks run in order: container, context, then size. The first failure reports onError
        // with code 0, then onAdSkip.
        if (mAdContainer == null) {
            if (mCallback != null) {
                mCallback.onError(0, "容器为null");
                mCallback.onAdSkip();
            }
            return true;
        }
        if (mContext == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
                mCallback.onAdSkip();
            }
            return true;
        }

        if (0 == width || 0 == height) {
            if (mCallback != null) {
                mCallback.onError(0, "广告尺寸异常，未设置尺寸");
                mCallback.onAdSkip();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        Lg.d("bannerconfig", "loadAd(), height = " + height);
        // Requests one express banner at the computed dp size; results arrive asynchronously on
        // the listener below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setAdCount(1)//请求广告数量为1到3条
                .setExpressViewAcceptedSize(width, height)//期望个性化模板广告view的size,单位dp
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // A new native loader is created for each load from the SDK manager that SdkInitHelper
        // holds.
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);
        PermissionTimer.checkPermission(mContext);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String msg) {
                if (null != mCallback) {
                    mCallback.onError(code, msg);
                }
                // The toast follows the callback and uses the application context.
                TToast.showError(mContext.getApplicationContext(), code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result reports only onError, without the onAdSkip that catchError
                // sends.
                if (ads == null || ads.size() == 0) {
                    if (null != mCallback) {
                        mCallback.onError(0, "TTNativeExpressAd 广告列表 为null");
                    }
                    return;
                }
                // The earlier ad is destroyed before it is replaced, so repeated loads on one
                // loader keep a single live ad.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                Lg.d("onNativeExpressAdLoad(),ads size = " + ads.size());
                mTTAd = ads.get(0);
                startTime = System.currentTimeMillis();
                // Slide interval in milliseconds: 30 * 1000 = 30000, i.e. 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are attached before render so that the render result reaches this
                // loader.
                bindAdListener(mTTAd);
                // Rendering starts here; the view is added to the container later, in
                // onRenderSuccess. The display record is pushed when the view is shown, in onAdShow.
                showAd();
                Lg.d("onNativeExpressAdLoad,load success !");
            }
        });
    }

    /**
     * Attaches render, click and show handling and the default dislike dialog. A download listener
     * is added only for the interaction type checked below, and it only logs.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Lg.d("render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mAdContainer.removeAllViews();
                // Earlier children were just removed, so the container holds only this view; the
                // reported width and height are not applied.
                mAdContainer.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only reported; the container keeps whatever it already
                // showed.
                if (null != mCallback) {
                    mCallback.onError(code, msg);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                Lg.d("广告被点击");
                // Clicks and shows are recorded under the config's index id, each with its own
                // label.
                AdvUtils.pushRecord(mConfig.getIndexId(), "点击", mActivity, null);
            }

            @Override
            public void onAdShow(View view, int type) {
                Lg.d("广告展示");
                AdvUtils.pushRecord(mConfig.getIndexId(), "展示", mActivity, null);
            }
        });
        // customStyle is false here, so the SDK's default dislike dialog is used and the custom
        // branch is not reached from this class.
        bindDislike(ad, false);
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active callback logs; later progress updates are ignored.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Lg.d("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Lg.d("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Lg.d("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Lg.d("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Lg.d("点击安装");
            }
        });
    }

    /**
     * 使用SDK自定义样式（Dialog）（App）
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // Without filter words, nothing is attached and the method returns.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Lg.d("点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mAdContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    Lg.d("点击了为什么看到此广告");
                }
            });
            // The custom dialog is attached, and the default callback below is skipped.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            // Clears and hides the container; nothing in this class makes it visible again.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Lg.d("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                    mAdContainer.setVisibility(View.GONE);
                }
                // enforce marks a close the SDK performed itself; it is only logged.
                if (enforce) {
                    Lg.d("模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                Lg.d("点击取消 ");
            }
        });
    }

    /**
     * Rendering is asynchronous; its result arrives in onRenderSuccess or onRenderFail.
     */
    private void showAd() {
        if (mTTAd != null) {
            mTTAd.render();
        } else {
            TToast.show(mContext, "请先加载广告..");
        }
    }

    /**
     * Same as onRelease: destroys the current ad if there is one.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    static {
        // Runs once when the class loads, before any instance exists, so the presets are present
        // before getRealheight reads them. Example: neirong5 (600x90) on a 720 window gives 90 *
        // 720 / 600 = 108 before density conversion.
        Lg.d("bannerconfig", "static block");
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
}
