/*
 * Requests a template feed ad for one position, renders the first returned ad and puts its view
 * into a container from the config, replacing whatever was there. loadCallback keeps the position
 * id and feed listener and hands off to the base class's startLoad. initParams fills context,
 * activity, container, count and size, and initSize has to follow the context assignment because
 * the default width comes from the screen width in dp. loadAd builds the AdSlot from those fields,
 * and on success bindAdListener wires click records, container updates, the dislike flow and, for
 * one interaction type, download logging. mTTAd holds the current ad and is destroyed before being
 * replaced or on release.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTFeedListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.ttlib.splash.WindowUtils;
import cn.vellavex.ttlib.widget.DislikeDialog;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.vellavex.util.TToast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Feed 广告（模板）
 * 在 Feed 流中请求单个模板 Feed 广告，并展示在容器中
 */

public class TTFeedSingleAdv extends AbstarctTTAdFacroty {

    //请求广告数量
    private int mAdCount = 1;
    //期望的模板view宽高 单位dp。未配置时宽为屏幕宽度，高按宽高比例计算
    private float expressViewWidth, expressViewHeight;
    //视图宽/高比例
    private static float DEFAULT_W_H_RATIO = 2.4f;

    /**
     * Holds the rendered ad view; its contents are cleared on a request error, on any dislike
     * choice and before each successful render is added.
     */
    private ViewGroup mAdContainer;
    private Context mContext;
    private FragmentActivity mActivity;
    private TTFeedListener mCallback;
    /**
     * The single ad being rendered or shown; only the first entry of a returned list is kept, so
     * with a count above 1 the others are not referenced here.
     */
    private TTNativeExpressAd mTTAd;

    //广告dialog
    private TTAdDislike mTTAdDislike;
    /**
     * Set just before render() and read only by the render-duration log.
     */
    private long startTime = 0;
    /**
     * Set on the first active-download report and never cleared here, so that log appears once for
     * the life of this object.
     */
    private boolean mHasShowDownloadActive = false;

    public TTFeedSingleAdv(TTAdvConfig config) {
        super(config);
    }

    /**
     * 加载系列接口 1
     *
     * @param callback 回调
     */
    @Override
    public void loadCallback(TTAdBaseListener callback) {
        // A config of another type does nothing and calls no listener.
        if (mConfig != null) {
            if (mConfig.getType() == AdTypes.AD_TYPE_FEED) {
                mPosId = mConfig.getPosId();
                // A listener of another type leaves mCallback as it was, so later onError and
                // onAdSkip calls reach only an earlier listener or none.
                if(callback != null && callback instanceof TTFeedListener){
                    mCallback = (TTFeedListener) callback;
                }
                startLoad();//2 子类的加载系列接口2
            }
        } else {
            // With no config, the caller is told to skip rather than given an error.
            if (callback != null)
                callback.onAdSkip();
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
        if (mConfig.getContext() != null) {
            mContext = mConfig.getContext();
        }
        if (mConfig.getActivity() != null) {
            mActivity = mConfig.getActivity();
        }
        if (mConfig.getAdContainer() != null) {
            mAdContainer = mConfig.getAdContainer();
        }
        // Zero keeps the default of 1; a larger count is requested, but only list.get(0) is used.
        if (mConfig.getAdCount() != 0) {
            mAdCount = mConfig.getAdCount();
        }
        // Runs after mContext is assigned above, which the default width needs.
        initSize();
    }

    /**
     * Example: with no configured size on a 360 dp wide screen, width is 360 and height 360 / 2.4
     * = 150; a configured width of 300 alone gives height 125.
     */
    private void initSize() {
        if (mConfig.getWidth() > 0) {
            expressViewWidth = mConfig.getWidth();
        } else {
            expressViewWidth = WindowUtils.getScreenWidthDp(mContext);
        }
        if (mConfig.getHeight() > 0) {
            expressViewHeight = mConfig.getHeight();
        } else {
            expressViewHeight = expressViewWidth / DEFAULT_W_H_RATIO;
        }
    }

    @Override
    protected boolean catchError() {
        // The container is checked before the context, so with both missing only the container
        // error is sent; each failure sends onError then onAdSkip and returns true to signal the
        // error.
        if (mAdContainer == null) {
            if (mCallback != null) {
                mCallback.onError(0, "容器为null");
                mCallback.onAdSkip();
            }
            return true;
        }
        // The context is needed to create the ad native, for toasts and for the screen-width
        // default.
        if (mContext == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
                mCallback.onAdSkip();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        Lg.d("TTFeedSingleAdv", "loadAd(), expressViewWidth = " + expressViewWidth + " ; expressViewHeight = " + expressViewHeight);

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
                // A failed request clears the container, unlike an empty result, so a previously
                // shown ad disappears before the error is forwarded.
                TToast.showError(mContext.getApplicationContext(), code, message);
                mAdContainer.removeAllViews();
                if (mCallback != null)
                    mCallback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result leaves the container untouched and is reported as an error.
                if (list == null || list.size() == 0) {
                    if (mCallback != null)
                        mCallback.onError(0, "TTNativeExpressAd 广告列表 为null");
                    return;
                }
                // startTime is set just before render(), so the log in onRenderSuccess prints the
                // render duration in milliseconds. An ad from an earlier load is destroyed first.
                if (mTTAd != null)
                    mTTAd.destroy();
                // Listeners and dislike handling are bound before render() so this ad's render
                // callbacks land in bindAdListener's listener.
                mTTAd = list.get(0);
                bindAdListener(mTTAd);
                // 记录渲染开始时间
                startTime = System.currentTimeMillis();
                // 开始渲染
                mTTAd.render();
            }
        });
    }

    /**
     * Called once per non-empty load for the single kept ad, before it renders.
     */
    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Each click is recorded through AdvUtils with the config's index id and
                // mActivity, which may be null when the config gave no activity.
                Lg.d("广告被点击");
                //记录点击
                AdvUtils.pushRecord(mConfig.getIndexId(), "点击", mActivity, null);
            }

            @Override
            public void onAdShow(View view, int type) {
                Lg.d("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure only notifies the listener; the container keeps any earlier
                // content.
                if (mCallback != null)
                    mCallback.onError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Lg.d("render suc:" + (System.currentTimeMillis() - startTime));
                // The container is emptied first so only this ad's view is shown; a later render
                // through showAd repeats the replacement.
                mAdContainer.removeAllViews();
                mAdContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 只有交互类型为 4 的广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            // Any other interaction type returns here with click, render and dislike handling
            // already bound, but no download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active report logs; later progress updates pass through silently.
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Lg.d("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Lg.d("安装完成，点击图片打开");
            }

            @Override
            public void onIdle() {
            }
        });
    }

    /**
     * 设置广告的不喜欢（自定义弹窗或默认弹窗）
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {

        // With customStyle true the custom DislikeDialog is used; if the ad offers no filter
        // words, the method returns without setting any dislike handling.
        if (customStyle) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null
                    || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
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
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            // Any chosen reason removes the ad view from the container whether or not enforce is
            // set; enforce only adds a log line.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Lg.d("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mAdContainer.removeAllViews();
                if (enforce) {
                    Lg.d("模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            // Cancelling leaves the ad view in place.
            @Override
            public void onCancel() {
                Lg.d("点击取消 ");
            }
        });
    }

    /**
     * Re-renders the loaded ad, which fires onRenderSuccess again and replaces the container view;
     * before any load it only shows a toast.
     */
    private void showAd() {
        if (mTTAd != null) {
            mTTAd.render();
        } else {
            TToast.show(mContext, "请先加载广告..");
        }
    }

    /**
     * Destroys the current ad in the same way as onRelease; mTTAd keeps its reference afterward.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
