/*
 * Loads one native express feed ad from the openadsdk into a container supplied by the caller, and
 * reports failures through a TTFeedListener. loadCallback accepts only feed-type configs, keeps
 * the position id and listener, and hands off to the base class's startLoad. initParams copies the
 * context, activity, container, count and size from the config, catchError rejects a missing
 * container or context, and loadAd builds the AdSlot and sends the request. On load, the first ad
 * replaces any earlier one, gets its listeners and is rendered; a successful render swaps the
 * rendered view into the container. mTTAd is shared by the load, release and destroy paths.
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
 *
 *  必须动态加载分辨率
 *  单个专属的信息流
 */
public class TTFeedSpeAdv extends AbstarctTTAdFacroty {

    /**
     * Most recently loaded ad; the load callback destroys the previous one before replacing it,
     * and onRelease and onDestroy destroy it too.
     */
    private TTNativeExpressAd mTTAd;
    private Context mContext;
    private FragmentActivity mActivity;
    private TTFeedListener mCallback;
    /**
     * Stamped just before render() so that onRenderSuccess can log how many milliseconds rendering
     * took.
     */
    private long startTime = 0;
    /**
     * Latches true on the first onDownloadActive and is never reset here, so the "downloading" log
     * line is written at most once for this instance.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Number of ads requested per load; stays 1 unless the config gives a nonzero count, and only
     * the first returned ad is used either way.
     */
    private int mAdCount = 1;
    private static int DEFAULT_BANNER_HHEIGHT = 150;

    private ViewGroup mAdContainer;

    /**
     * Requested template size in dp, filled by initSize and passed to setExpressViewAcceptedSize.
     */
    private float expressViewWidth;
    private float expressViewHeight;


    public TTFeedSpeAdv(TTAdvConfig config) {
        super(config);
    }

    /**
     * Configs of any other type are ignored: no listener is stored and nothing loads. Only a null
     * config tells the passed callback to skip.
     */
    @Override
    public void loadCallback(TTAdBaseListener callback) {
        if (mConfig != null) {
            if (mConfig.getType() == AdTypes.AD_TYPE_FEED) { // 41 信息流单个
                this.mPosId = mConfig.getPosId();
                // A listener of another type is not stored, so later errors and skips from this
                // instance go unreported.
                if (callback != null && callback instanceof TTFeedListener) {
                    this.mCallback = (TTFeedListener) callback;
                }
                this.startLoad();
            }
        } else {
            if (callback != null) callback.onAdSkip(); // 跳过广告
        }
    }

    @Override
    public void onRelease() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Null or zero config values leave the field as it was instead of overwriting it, so the
     * default mAdCount of 1 survives a count of 0.
     */
    @Override
    protected void initParams() {
        if (mConfig.getContext() != null) this.mContext = mConfig.getContext();
        if (mConfig.getActivity() != null) this.mActivity = mConfig.getActivity();
        if (mConfig.getAdContainer() != null) this.mAdContainer = mConfig.getAdContainer();
        if (mConfig.getAdCount() != 0) this.mAdCount = mConfig.getAdCount();
        initSize();
    }

    /**
     * Non-positive config values fall back to defaults. For example, width -1 and height 200 give
     * 350 x 200, while width 300 and height 0 give 300 x 0.
     */
    private void initSize() {
        // param 设置广告大小
        if (mConfig.getWidth() > 0) {
            expressViewWidth = mConfig.getWidth();
        } else {
            expressViewWidth = 350; // 默认宽度
        }

        if (mConfig.getHeight() > 0) {
            expressViewHeight = mConfig.getHeight();
        } else {
            expressViewHeight = 0;
        }
    }

    /**
     * Returns true to stop the load. The container is checked before the context, so when both are
     * missing only the container error is reported, followed by onAdSkip.
     */
    @Override
    protected boolean catchError() {
        if (this.mAdContainer == null) {
            if (this.mCallback != null) {
                this.mCallback.onError(0 ,"容器为null");
                this.mCallback.onAdSkip();
            }
            return true;
        }

        if (mContext == null) {
            if (this.mCallback != null) {
                this.mCallback.onError(0 ,"上下文context 为null");
                this.mCallback.onAdSkip();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {


        Lg.d("TTFeedSingleAdv", "loadAd(), expressViewWidth = " + expressViewWidth +
                " ; expressViewHeight = " + expressViewHeight);

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setAdCount(mAdCount)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望的模板渲染的宽高dp
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();


        // A new native loader is created for every load from the ad manager held by SdkInitHelper,
        // and stored in the base class's mTTAdNative.
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);


        PermissionTimer.checkPermission(mContext); // 先检测权限

        // Results arrive asynchronously through this listener; nothing after this call waits for
        // them.
        mTTAdNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            // 请求失败的回调
            @Override
            public void onError(int code, String message) {
                // A load failure clears the container and is reported like a render failure.
                TToast.showError(mContext.getApplicationContext(), code, message);
                mAdContainer.removeAllViews();
                if (mCallback != null) mCallback.onError(code, message);
            }
            //请求成功的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is reported as an error.
                if (ads == null || ads.size() == 0) {
                    if (mCallback != null) mCallback.onError(0, "TTNativeExpressAd 广告列表 为null");
                    return;
                }
                if (mTTAd != null) mTTAd.destroy(); // 先销毁上一次加载的广告
                // Only the first ad is kept, even when mAdCount asked for more.
                mTTAd = ads.get(0);
                // Listeners are bound before render() so that the render success or failure
                // callbacks are in place when rendering finishes.
                bindAdListener(mTTAd);// 监听器 和 dislike
                startTime = System.currentTimeMillis();
                mTTAd.render(); // 调用render开始渲染广告
            }
        });

    }

    /**
     * Clicks are recorded through AdvUtils.pushRecord under the config's index id, while shows are
     * only logged. The dislike popup and, for download ads, a download listener are attached here
     * as well.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) { //广告被点击
                Lg.d("广告被点击");
                AdvUtils.pushRecord(mConfig.getIndexId(), "点击", mActivity,null);
            }

            @Override
            public void onAdShow(View view, int type) { //广告展示
                Lg.d("广告展示");
            }

            // 渲染成功的回调
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Lg.d("render suc:" + (System.currentTimeMillis() - startTime));
                // Replacing rather than appending keeps a single ad view in the container when a
                // later render or load succeeds.
                mAdContainer.removeAllViews();
                mAdContainer.addView(view);
            }

            // 渲染失败的回调
            @Override
            public void onRenderFail(View view, String msg, int code) {// 渲染失败
                // The container is left as it is on render failure; only the listener hears about
                // it.
                if (mCallback != null) mCallback.onError(code, msg);
            }
        });
        // false selects the SDK's default dislike popup, so the custom DislikeDialog branch of
        // bindDislike is not used from here.
        bindDislike(ad, false); // 设置Dislike弹窗

        // 4 为下载类型的广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        // 如果是下载类型的广告，设置下载状态监听
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                //未开始下载
            }
            // 下载时回调
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Lg.d("下载中，点击暂停");
                }
            }
            // 下载暂停
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Lg.d("下载暂停，点击继续");
            }
            // 下载失败
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Lg.d("下载失败，点击重新下载");
            }
            // 下载完成
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Lg.d("点击安装");
            }
            // 安装完成
            @Override
            public void onInstalled(String fileName, String appName) {
                Lg.d("安装完成，点击图片打开");
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // With no filter words there is nothing for the dialog to offer, so no custom dialog
            // is attached.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Lg.d("点击 " + filterWord.getName());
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
            public void onSelected(int position, String value, boolean enforce) {
                Lg.d("点击 " + value);
                // 用户选择不喜欢原因后，移除广告展示
                mAdContainer.removeAllViews();
                // enforce only adds a log line; the container has already been cleared in either
                // case.
                if (enforce) {
                    Lg.d("模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                Lg.d("点击取消 ");
            }

            @Override
            public void onShow() {

            }

        });
    }

    /**
     * Renders the stored ad again; a successful render then swaps its view into the container
     * through the listener bound in bindAdListener.
     */
    private void showAd() {
        if (this.mTTAd != null) {
            this.mTTAd.render();
        } else {
            TToast.show(mContext, "请先加载广告..");
        }
    }



    /**
     * Does the same as onRelease: it destroys the current ad if there is one.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
