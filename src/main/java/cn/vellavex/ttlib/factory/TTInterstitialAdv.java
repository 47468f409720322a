/*
 * Loads and shows a single template (express) interstitial ad through the ad SDK when the config's
 * type is the interstitial type. loadCallback stores the listener and posId, then calls startLoad
 * from the base class. initParams copies the context, activity and size from the config,
 * catchError rejects a null context or a zero size, and loadAd builds the slot and requests one
 * ad. The first loaded ad becomes mTTAd, its listeners are bound and render() is called; it is
 * displayed in mActivity only from onRenderSuccess. Clicks and impressions are recorded through
 * AdvUtils.pushRecord, and onRelease or onDestroy destroys mTTAd.
 */
package cn.vellavex.ttlib.factory;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.AdvUtils;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.listener.TTInterstitialListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.ttlib.widget.DislikeDialog;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;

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

public class TTInterstitialAdv extends AbstarctTTAdFacroty {
    private Context mContext;
    private FragmentActivity mActivity;
    private TTNativeExpressAd mTTAd;
    private TTInterstitialListener mCallback;

    /**
     * Default accepted express size, kept unless the config supplies a positive value; e.g. a
     * config width of 0 keeps 300, while a width of 320 replaces it.
     */
    private int width = 300;
    private int height = 450;

    public TTInterstitialAdv(TTAdvConfig config) {
        super(config);
    }

    @Override
    public void loadCallback(TTAdBaseListener listener) {
        // The listener is kept only when it is a TTInterstitialListener; otherwise mCallback keeps
        // any earlier value, so the skip calls below can reach no one.
        if (listener != null && listener instanceof TTInterstitialListener) {
            mCallback = (TTInterstitialListener) listener;
        }
        // A null config or a non-interstitial type ends in onAdSkip, and no request is made.
        if (mConfig != null) {
            // Only config type 11 is handled here; any other type skips.
            if (mConfig.getType() == AdTypes.AD_TYPE_INTERSITITIAL) {
                mPosId = mConfig.getPosId();
                startLoad();
            } else {
                if (mCallback != null) {
                    mCallback.onAdSkip();
                }
            }
        } else {
            if (mCallback != null) {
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
        // Only non-null or positive config values overwrite the fields, so a config height of -1
        // leaves the default 450 in place.
        if (mConfig.getContext() != null) {
            mContext = mConfig.getContext();
        }
        if (mConfig.getActivity() != null) {
            mActivity = mConfig.getActivity();
        }
        if (mConfig.getWidth() > 0) {
            width = mConfig.getWidth();
        }
        if (mConfig.getHeight() > 0) {
            height = mConfig.getHeight();
        }
    }

    @Override
    protected boolean catchError() {
        // Returns true to abort loading; each failure reports onError with code 0 and then
        // onAdSkip, and neither call is made when there is no listener.
        if (mContext == null) {
            if (mCallback != null) {
                mCallback.onError(0, "上下文context 为null");
                mCallback.onAdSkip();
            }
            return true;
        }
        if (width == 0 || height == 0) {
            if (mCallback != null) {
                mCallback.onError(0, "广告尺寸异常");
                mCallback.onAdSkip();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd() {
        // 初始化 “广告插槽”
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        // 创建 广告请求 对象
        mTTAdNative = SdkInitHelper.get().getAdManager().createAdNative(mContext);
        PermissionTimer.checkPermission(mContext);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // 请求失败
            @Override
            public void onError(int code, String message) {
                Lg.error(code, message);
                // 上报回调失败
                if (mCallback != null) {
                    mCallback.onError(code, message);
                }
            }

            //请求成功
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is reported as an error with code 0 and leaves any
                // previously loaded mTTAd untouched.
                if (list == null || list.size() == 0) {
                    if (mCallback != null) {
                        mCallback.onError(0, "TTNativeExpressAd 广告列表 为null");
                    }
                    return;
                }
                // A reload destroys the previous ad before replacing it.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = list.get(0);
                // Marks load completion so that onRenderSuccess can log how many milliseconds
                // rendering took.
                startTime = System.currentTimeMillis();
                // The interaction listener is bound before showAd() calls render(), so it is
                // already in place when the render outcome is reported.
                bindAdListener(mTTAd);
                showAd();
                Lg.d("onNativeExpressAdLoad,load success !");
            }
        });
    }

    /**
     * Set by the first active-download callback so that later progress callbacks for the same
     * download do not repeat the log line.
     */
    private boolean mHasShowDownloadActive = false;
    private long startTime = 0;//广告加载完成时间

    /**
     * Attaches the interaction listener, the default dislike handling and, only for download-type
     * ads, a download listener that just logs state changes.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Lg.d("onAdDismiss(),广告关闭");
                if (mCallback != null) {
                    mCallback.onAdDismiss();
                }

            }

            @Override
            public void onAdClicked(View view, int type) {
                Lg.d("onAdClicked,广告被点击:" + type);
                if (mCallback != null) {
                    mCallback.onAdClicked(type);
                }
                // Clicks and impressions are both recorded with the config's index id and
                // mActivity, tagged with a different label string.
                AdvUtils.pushRecord(mConfig.getIndexId(),"点击",mActivity,null);
            }

            @Override
            public void onAdShow(View view, int type) {
                Lg.d("onAdShow,广告展示:" + type);
                AdvUtils.pushRecord(mConfig.getIndexId(),"展示",mActivity,null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Lg.error(code, msg);
                if (mCallback != null) {
                    mCallback.onError(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Lg.d("onRenderSuccess,渲染成功:" + (System.currentTimeMillis() - startTime));
                // Display happens here, not in showAd: the ad appears only after rendering
                // succeeds, hosted by mActivity.
                mTTAd.showInteractionExpressAd(mActivity);
            }
        });
        // Passing false selects the template's default dislike popup instead of a DislikeDialog.
        bindDislike(ad, false);
        // 4 为下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        //下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Lg.d("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Lg.d( "下载中，点击暂停");

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {

                Lg.d("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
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
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle set, a DislikeDialog is attached only when the ad supplies a non-empty
        // filter-word list; otherwise the method returns without attaching any dislike handling.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Lg.d("点击 " + filterWord.getName());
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

                Lg.d("\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n" +
                        "我们将为您带来更优质的广告体验");
                // When enforce is true, the SDK has closed the ad view itself after the user's
                // selection.
                if (enforce) {
                    Lg.d("InteractionExpressActivity 模版插屏，穿山甲sdk强制将view关闭了 ");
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

    private void showAd() {
        // The outcome of render() comes back through onRenderSuccess or onRenderFail, which
        // bindAdListener registered.
        if (mTTAd != null) {
            mTTAd.render();
        } else {
            Lg.d("请先加载广告");
        }
    }

    /**
     * Does the same as onRelease: it destroys the current ad if one is held.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }


}
