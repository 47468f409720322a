/*
 * Requests a splash ad from the openadsdk library, sizes it from the screen metrics, shows it in a
 * container supplied by the caller, and forwards its lifecycle to a TTSplashListener. loadCallback
 * records the listener and checks that the config is for a splash ad before calling startLoad.
 * initParams derives the container, context, activity and ad dimensions from the config,
 * catchError rejects missing views or zero sizes, and loadAd issues the request. Once rendering
 * succeeds, the ad is placed in the container, then download, card and click-eye helpers are
 * attached to it. Failures reach the listener as onError, onAdSkip or both, depending on where
 * they occur.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTSplashListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.ttlib.splash.DemoApplication;
import cn.vellavex.ttlib.splash.SplashCardManager;
import cn.vellavex.ttlib.splash.SplashClickEyeListener;
import cn.vellavex.ttlib.splash.SplashClickEyeManager;
import cn.vellavex.ttlib.splash.TTSplashAdListener;
import cn.vellavex.ttlib.splash.TToast;
import cn.vellavex.ttlib.splash.WindowUtils;
import cn.vellavex.ttlib.widget.CountdownView;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTSplashAdv extends AbstarctTTAdFacroty {
    private static final String TAG = "CsjSplashAdv";

    private TTSplashListener mSplashCallback;
    private Context mContext;
    private FragmentActivity mActivity;

    /**
     * Timeout value handed to loadSplashAd as its last argument.
     */
    private static final int AD_TIME_OUT = 4000;

    /**
     * Receives the splash view; it comes from the config and is emptied before the ad is shown.
     */
    private ViewGroup adContainer;

    /**
     * These dimensions are computed in initParams: the px values feed setImageAcceptedSize and the
     * dp values feed setExpressViewAcceptedSize.
     */
    protected int splashWidthPx;

    protected float splashWidthDp;

    protected float splashHeightDp;

    protected float screenHeightDp;

    protected int splashHeightPx;

    protected int screenHeightPx;

    /**
     * The rendered ad is stored in onSplashRenderSuccess. initAndFillSplashAdv,
     * initSplashDownloadListener and initSpalshCard read this field, so it must be set before they
     * run.
     */
    private CSJSplashAd mSplashAd;

    /**
     * Assigned a SplashClickEyeListener in initSplashEyes and handed to the ad.
     */
    private CSJSplashAd.SplashClickEyeListener mSplashClickEyeListener;

    // 开屏点击眼回收逻辑类
    private SplashClickEyeManager mSplashClickEyeManager;
    // 是否支持开屏点击眼功能
    private boolean mIsSplashClickEye = false;
    // 是否全屏显示开屏广告
    private boolean mIsFullScreen = true;
    // 底部自定义view的高度
    protected float mbottomViewHeight;


    public TTSplashAdv(TTAdvConfig config) {
        super(config);
    }

    // call back
    @Override
    public void loadCallback(TTAdBaseListener callback) {
        // A callback of another type is ignored and the field keeps its earlier value, which may
        // be null, so every later notification is null-checked.
        if (callback instanceof TTSplashListener)
            this.mSplashCallback = (TTSplashListener) callback;

        // A missing or non-splash config only tells the host to skip, with no onError, and no load
        // is started.
        if (mConfig == null || mConfig.getType() != AdTypes.AD_TYPE_SPLASH) {
            if (mSplashCallback != null)
                mSplashCallback.onAdSkip();
            return;
        }
        mPosId = mConfig.getPosId();
        Lg.d("mPosId = " + mPosId);

        startLoad();
    }


    @Override
    protected void initParams() {
        // Each field is overwritten only when the config supplies a value, so a null in the config
        // leaves the previous value in place.
        if (mConfig.getAdContainer() != null)
            adContainer = mConfig.getAdContainer();
        if (mConfig.getContext() != null)
            mContext = mConfig.getContext();
        if (mConfig.getActivity() != null)
            mActivity = mConfig.getActivity();
        splashWidthPx = WindowUtils.getScreenWidthInPx(mContext);
        screenHeightPx = WindowUtils.getScreenHeight(mContext);
        splashWidthDp = WindowUtils.getScreenWidthDp(mContext);
        screenHeightDp = WindowUtils.px2dip(mContext, screenHeightPx);

        mIsFullScreen = mConfig.isFullMode();
        mIsSplashClickEye = mConfig.isSplashClickEye();
        mbottomViewHeight = mConfig.getBottomViewHieght();

        // Full-screen mode gives the ad the whole screen height.
        if (mIsFullScreen) {
            splashHeightDp = screenHeightDp;
            splashHeightPx = screenHeightPx;
        } else {
            // Non-full mode reserves room for the bottom view but never shrinks the ad below four
            // fifths of the screen. With a 2000 px screen and a bottom view of 450 px after dp2px,
            // 2000 - 450 = 1550 is less than 1600, so the height becomes 1600 px.
            splashHeightPx = Math.max(screenHeightPx - WindowUtils.dp2px(mContext, mbottomViewHeight), (int) (screenHeightPx * 4 / 5f));
            // The same rule is applied separately in dp rather than converted from the px result,
            // so the two heights can differ slightly through rounding.
            splashHeightDp = Math.max(screenHeightDp - mbottomViewHeight, screenHeightDp * 4 / 5f);
        }
    }

    @Override
    protected boolean catchError() {
        // Checks run in order and stop at the first failure. Each failure reports onError with
        // code 0 and then onAdSkip, and returns true even when there is no listener.
        if (adContainer == null) {
            if (mSplashCallback != null) {
                mSplashCallback.onError(0, "adContainer 为null");
                mSplashCallback.onAdSkip();
            }
            return true;
        }

        if (mActivity == null) {
            if (mSplashCallback != null) {
                mSplashCallback.onError(0, "activity 为null");
                mSplashCallback.onAdSkip();
            }
            return true;
        }

        if (mContext == null) {
            if (mSplashCallback != null) {
                mSplashCallback.onError(0, "上下文context 为null");
                mSplashCallback.onAdSkip();
            }
            return true;
        }

        // Catches screen metrics that came back as zero.
        if (splashWidthPx == 0 || splashHeightPx == 0) {
            if (mSplashCallback != null) {
                mSplashCallback.onError(0, "广告尺寸异常");
                mSplashCallback.onAdSkip();
            }
            return true;
        }

        return false;
    }

    @Override
    protected void loadAd() {
        DemoApplication.init(mContext.getApplicationContext());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setExpressViewAcceptedSize(splashWidthDp, splashHeightDp)   //广告期望模板渲染时的view大小，单位为dp
                .setImageAcceptedSize(splashWidthPx, splashHeightPx)                                     //开屏图片尺寸，单位为px
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        // Each loadAd call creates a fresh TTAdNative from the shared ad manager.
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);

        PermissionTimer.checkPermission(mContext);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            // Loading alone triggers nothing; display waits for onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            // Load and render failures report only onError, not onAdSkip, so the host decides
            // whether to move on.
            @Override
            public void onSplashLoadFail(CSJAdError err) {
                if (mSplashCallback != null) {
                    mSplashCallback.onError(err.getCode(), err.getMsg());
                }
                Lg.error(err);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Lg.d("NewSplashAd", "loadTTSplashAdv() -- onSplashRenderSuccess()");
                Lg.d("onSplashAdLoad");
                // A null ad is shown as a toast and reported with code 1000, and nothing is
                // stored.
                if (csjSplashAd == null) {
                    TToast.show(mContext.getApplicationContext(), "1000 ， 返回参数ttSplashAd为null");
                    if (mSplashCallback != null) {
                        mSplashCallback.onError(1000, "返回参数ttSplashAd为null");
                    }
                    return;
                }
                mSplashAd = csjSplashAd;
                // The container is checked again here; without it the ad is kept but not shown,
                // and code 1001 is reported.
                if (adContainer != null) {
                    initTTSpalshAdv(csjSplashAd);
                } else {
                    TToast.show(mContext.getApplicationContext(), "1001,容器为null");
                    if (mSplashCallback != null) {
                        mSplashCallback.onError(1001, "容器为null");
                    }
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError err) {
                if (mSplashCallback != null) {
                    mSplashCallback.onError(err.getCode(), err.getMsg());
                }
                Lg.error(err);
            }
        }, AD_TIME_OUT);
    }


    /**
     * When hideDefaultButton is true, this suppresses the SDK countdown and overlays a
     * CountdownView at the top right with 20 px margins. A tap and the end of the countdown both
     * start click-eye and report onAdSkip, so the host can receive onAdSkip from either path.
     */
    private void useCustomCountdownButton(boolean hideDefaultButton, TTSplashAd ttSplashAd) {
        if (hideDefaultButton) {
            // 使用自定义倒计时，不显示SDK默认倒计时
            ttSplashAd.setNotAllowSdkCountdown();
            // 创建跳过按钮，放置在右上角
            CountdownView mSkipView = new CountdownView(mActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.topMargin = 20;
            layoutParams.rightMargin = 20;
            mSkipView.setLayoutParams(layoutParams);
            mSkipView.startCountDown();
            mSkipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ttSplashAd.startClickEye();
                    if (mSplashCallback != null) {
                        mSplashCallback.onAdSkip();
                    }
                }
            });

            mSkipView.setCountdownListener(new CountdownView.CountdownListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {
                    ttSplashAd.startClickEye();
                    if (mSplashCallback != null) {
                        mSplashCallback.onAdSkip();
                    }
                }

                @Override
                public void onPause() {

                }
            });

            // 添加自定义跳过按钮
            if (adContainer != null) {
                // Added after the splash view, so it is drawn on top of it.
                adContainer.addView(mSkipView);
            }
        }
    }


    /**
     * Order matters. The container is filled and the ad listener set first, then the download
     * listener and card manager are attached, and click-eye is wired last because it needs the
     * ad's splash view.
     */
    private void initTTSpalshAdv(CSJSplashAd csjSplashAd) {
        initAndFillSplashAdv();

        initSplashDownloadListener(csjSplashAd);

        initSpalshCard();
        // 获取SplashView
        View splashView = csjSplashAd.getSplashView();
        initSplashEyes(csjSplashAd, splashView);
    }

    private void initAndFillSplashAdv() {
        Lg.d("NewSplashAd", "loadTTSplashAdv() -- initAndFillSplashAdv()");

        // 把SplashView 添加到ViewGroup中
        adContainer.removeAllViews();
        mSplashAd.showSplashView(adContainer);
        // TTSplashAdListener receives mIsSplashClickEye. The CardCallback below maps its events
        // onto the host's TTSplashListener.
        mSplashAd.setSplashAdListener(new TTSplashAdListener(mActivity, mIsSplashClickEye, new TTSplashAdListener.CardCallback() {
            @Override
            public void onShow() {
                Lg.d("NewSplashAd", "initAndFillSplashAdv() ---onShow() ");
                if (mSplashCallback != null) {
                    mSplashCallback.onShow();
                }
            }

            // An error at show time is turned into onAdSkip rather than onError, so the host
            // simply leaves the splash.
            @Override
            public void onError(String msg) {
                Lg.d("NewSplashAd", "initAndFillSplashAdv() ---onError(), msg = " + msg);
                if (mSplashCallback != null) {
                    mSplashCallback.onAdSkip();
                }
            }

            @Override
            public void onClosed(int closeType) {
                Lg.d("NewSplashAd", "initAndFillSplashAdv() ---onClosed(), closeType = " + closeType);
                // Close types 1, 2 and 3 map to skip, time over and click. Any other value is only
                // logged.
                if (closeType == 1) { //用户点击跳过
                    if (mSplashCallback != null) {
                        mSplashCallback.onAdSkip();
                    }

                } else if (closeType == 2) { // 广告倒计时结束关闭
                    Lg.d("onAdTimeOver,开屏广告倒计时结束");
                    if (mSplashCallback != null) {
                        mSplashCallback.onAdTimeOver();
                    }

                } else if (closeType == 3) { // 广告点击跳转

                    Lg.d("onAdClicked,开屏广告点击");
                    if (mSplashCallback != null) {
                        // closeType is always 3 at this point.
                        mSplashCallback.onAdClicked(closeType);
                    }
                }
            }
        }));
    }

    private void initSplashDownloadListener(CSJSplashAd csjSplashAd) {
        Lg.d("NewSplashAd", "loadTTSplashAdv() -- initSplashDownloadListener()");
        // Only download-type ads get a listener, and its callbacks only log progress.
        if (csjSplashAd.getInteractionType() == 4) { //判断广告是否是下载广告
            mSplashAd.setDownloadListener(new TTAppDownloadListener() { //设置下载监听
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Lg.d("NewSplashAd", "下载中...");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Lg.d("NewSplashAd", "下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Lg.d("NewSplashAd", "下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Lg.d("NewSplashAd", "下载完成...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Lg.d("NewSplashAd", "安装完成...");
                }
            });
        }
    }

    private void initSpalshCard() {
        Lg.d("NewSplashAd", "loadTTSplashAdv() -- initSpalshCard()");
        //初始化持卡
        SplashCardManager.getInstance().init(mActivity, mSplashAd, mSplashAd.getSplashView(), new SplashCardManager.Callback() {
            @Override
            public void onStart() {
                Lg.d("NewSplashAd", "loadTTSplashAdv() -- onStart()");
            }

            // When the card closes, the host is told to skip, the container is emptied, and the
            // activity is finished unless it is already finishing or destroyed.
            @Override
            public void onClose() { // 持卡界面关闭，跳过开屏
                Lg.d("NewSplashAd", "loadTTSplashAdv() -- onClose()");
                if (mSplashCallback != null)
                    mSplashCallback.onAdSkip();
                if (adContainer != null)
                    adContainer.removeAllViews();
                if (mActivity != null && !mActivity.isFinishing()
                        && !mActivity.isDestroyed()) {
                    mActivity.finish();
                }
            }
        });
    }

    protected void initSplashEyes(CSJSplashAd csjSplashAd, View splatAdView) {
        Lg.d("NewSplashAd", "initSplashEyes()");
        // If either argument is null, click-eye is silently left unwired.
        if (csjSplashAd == null || splatAdView == null) {
            return;
        }
        // 初始化回收逻辑
        mSplashClickEyeListener = new SplashClickEyeListener(mActivity, csjSplashAd, adContainer,
                splatAdView, mIsSplashClickEye);
        csjSplashAd.setSplashClickEyeListener(mSplashClickEyeListener);
        mSplashClickEyeManager = SplashClickEyeManager.getInstance();
        // The singleton manager is given the ad, its view and the activity's decor view; mActivity
        // must be non-null here.
        mSplashClickEyeManager.setCSJSplashInfo(csjSplashAd, splatAdView, mActivity.getWindow().getDecorView());
    }


    @Override
    public void onRelease() {

    }


}
