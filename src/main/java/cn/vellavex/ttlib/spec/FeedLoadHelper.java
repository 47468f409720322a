/*
 * Loads the openadsdk library's native express feed ads into a caller's list of FrameLayouts and
 * tears them down later, through one shared instance. Each loader looks up an AdvertModel in
 * DbHelper, sizes a single AdSlot from the first container's usable width and a width-to-height
 * ratio, and asks for one ad per container. On load, ad j is rendered into container j, and the
 * new batch replaces the one kept in mTTAds after onRelease destroys it. Missing configuration,
 * load errors and empty results hide every container, while a render failure hides only its own
 * container.
 */
package cn.vellavex.ttlib.spec;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.SdkInitHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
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

import java.util.ArrayList;
import java.util.List;

public class FeedLoadHelper {

    /**
     * Default width-to-height ratio of each ad view; for example, a container 360dp wide asks for
     * ads 360 / 2.4 = 150dp tall.
     */
    private static final float ratio = 2.4f;
    private static final String TAG = "FeedLoadHelper";
    /**
     * Holds only the batch from the most recent successful load; each new load destroys the batch
     * it replaces, so onRelease destroys just the last one.
     */
    private List<TTNativeExpressAd> mTTAds;

    /**
     * Holder.instance is built the first time Holder is initialised, and the JVM runs that
     * initialisation only once, so every caller shares one instance and one mTTAds batch.
     */
    public static FeedLoadHelper get() {
        return Holder.instance;
    }

    public void loadFeed(Context context, FragmentActivity activity, List<FrameLayout> containers) {
        loadFeed(context, activity, ratio, containers);
    }

    /**
     * The ad count equals the container count, and each ad is later matched to the container at
     * the same index. All ads share the size worked out from containers.get(0), so the other
     * containers should be the same width.
     */
    public void loadFeed(Context context, FragmentActivity activity, float ratio, List<FrameLayout> containers) {
        int adCount = containers.size();

        AdvertModel advertModel = DbHelper.searchFlowByKey();
        Lg.d(TAG, "loadFeed,advertModel = " + advertModel);
        // With no stored ad configuration nothing is requested, and all containers are hidden
        // rather than left empty.
        if (advertModel == null) {
            hideContainer(containers);
            return;
        }

        if (containers == null || containers.size() == 0) {
            hideContainer(containers);
            return;
        }
        FrameLayout rootView = containers.get(0);
        int realWidth = getRealWidth(context, rootView);
        // getRealWidth gives pixels, but the slot wants dp; for example, 1080px at density 3.0
        // becomes 360dp, and with the default ratio the height becomes 150dp.
        float expressViewWidth = px2dp(context, realWidth);
        float expressViewHeight = expressViewWidth / ratio;
        Lg.d(TAG, "loadFeed,expressViewWidth = " + expressViewWidth + ", expressViewHeight = " + expressViewHeight);

        // The code id sent to the SDK comes from the stored model's first parameter.
        String ttCodeId = advertModel.getAdvert_param_1();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative ttAdNative = SdkInitHelper.get().getAdManager().createAdNative(context);
        PermissionTimer.checkPermission(context);
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // One failed request hides all the containers at once, and the error is shown as a
                // toast with the application context.
                hideContainer(containers);
                TToast.showError(context.getApplicationContext(), code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is treated like an error for layout, but it leaves mTTAds and
                // the previous batch untouched.
                if (ads == null || ads.size() == 0) {
                    hideContainer(containers);
                    return;
                }
                // Kept so onRelease can destroy these ads later; the batch they replace is
                // destroyed first.
                onRelease();
                mTTAds = ads;
                for (int j = 0; j < ads.size(); j++) {
                    TTNativeExpressAd ad = ads.get(j);
                    FrameLayout adContainer = containers.get(j);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // Only this ad's container is hidden; the other ads in the batch go on
                            // rendering.
                            adContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // 只有这些图片模式才把渲染好的view放进容器
                            if (ad.getImageMode() == 2
                                    || ad.getImageMode() == 3
                                    || ad.getImageMode() == 4
                                    || ad.getImageMode() == 5
                                    || ad.getImageMode() == 16
                                    || ad.getImageMode() == 15
                                    || ad.getImageMode() == 166) {
                                // Old children are cleared first, so a reload shows one ad view
                                // rather than stacking them; for any other image mode the
                                // container keeps what it held and stays visible.
                                adContainer.removeAllViews();
                                adContainer.addView(view);

                            }
                        }
                    });
                    // The interaction listener is attached before render() is called, so the
                    // render result reaches the container captured for this index.
                    ad.render();
                }
            }
        });
    }

    /**
     * Convenience overload that keeps the default ratio of 2.4.
     */
    public void loadFeed(Context context, FragmentActivity activity, FrameLayout... layouts) {
        loadFeed(context, activity, ratio, layouts);
    }

    public void loadFeed(Context context, FragmentActivity activity, float ratio, FrameLayout... layouts) {
        // A null or empty array returns at once without hiding anything, unlike the list path,
        // which hides containers when it cannot load.
        if (layouts == null || layouts.length == 0) {
            return;
        }
        // The varargs are copied in order into a list, so layouts[0] is the one measured for size,
        // and ad j goes to layouts[j].
        List<FrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < layouts.length; i++) {
            containers.add(layouts[i]);
        }
        loadFeed(context, activity, ratio, containers);
    }

    /**
     * Varargs form of the multi-key loader; the same null and empty rule applies, and the layouts
     * are copied in order.
     */
    public void loadMuitlFeed(Context context, FragmentActivity activity, String pid, float ratio, FrameLayout... layouts) {
        if (layouts == null || layouts.length == 0) {
            return;
        }
        List<FrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < layouts.length; i++) {
            containers.add(layouts[i]);
        }
        loadMuitlFeed(context, activity, pid, ratio, containers);
    }

    /**
     * Works like the single-key loadFeed, with three differences: the configuration is looked up
     * by pid, each ad gets the default dislike callback, and download ads get a download listener.
     */
    public void loadMuitlFeed(Context context, FragmentActivity activity, String pid, float ratio, List<FrameLayout> containers) {
        int adCount = containers.size();
        // A pid with no stored model hides all the containers, just as a missing single-key model
        // does.
        AdvertModel advertModel = DbHelper.searchMultiFlowByKey(pid);
        Lg.d(TAG, "loadFeed,advertModel = " + advertModel);
        if (advertModel == null) {
            hideContainer(containers);
            return;
        }

        if (containers == null || containers.size() == 0) {
            hideContainer(containers);
            return;
        }
        FrameLayout rootView = containers.get(0);
        int realWidth = getRealWidth(context, rootView);
        float expressViewWidth = px2dp(context, realWidth);
        float expressViewHeight = expressViewWidth / ratio;
        Lg.d(TAG, "loadFeed,expressViewWidth = " + expressViewWidth + ", expressViewHeight = " + expressViewHeight);

        String ttCodeId = advertModel.getAdvert_param_1();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative ttAdNative = SdkInitHelper.get().getAdManager().createAdNative(context);
        PermissionTimer.checkPermission(context);
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                hideContainer(containers);
                TToast.showError(context.getApplicationContext(), code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    hideContainer(containers);
                    return;
                }
                // Both loaders share mTTAds, so a load from either one destroys the batch kept by
                // the other before storing its own.
                onRelease();
                mTTAds = ads;
                for (int j = 0; j < ads.size(); j++) {
                    TTNativeExpressAd ad = ads.get(j);
                    FrameLayout adContainer = containers.get(j);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            adContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // 只有这些图片模式才把渲染好的view放进容器
                            if (ad.getImageMode() == 2
                                    || ad.getImageMode() == 3
                                    || ad.getImageMode() == 4
                                    || ad.getImageMode() == 5
                                    || ad.getImageMode() == 16
                                    || ad.getImageMode() == 15
                                    || ad.getImageMode() == 166) {
                                adContainer.removeAllViews();
                                adContainer.addView(view);

                            }
                        }
                    });
                    ad.render();
                    // Passing false selects the SDK's default dislike pop-up, which is bound to
                    // the activity rather than the context.
                    bindDislike(context, activity, adContainer, ad, false);
                    // 只有下载类广告才需要下载监听
                    if (ad.getInteractionType() != 4)
                        continue;
                    // The download callbacks only log progress and do not change the container.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Lg.d("下载中，点击暂停");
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
                    });
                }
            }
        });
    }

    /**
     * Works out the pixel width that is available to the ad inside the container. With an explicit
     * width, the margins and paddings are taken away from that width; for example, width 1080 with
     * margins of 20 + 20 and paddings of 10 + 10 gives 1020. With MATCH_PARENT or WRAP_CONTENT,
     * the screen width is used instead of the declared width. With no layout params, only the
     * paddings are taken from the screen width. A declared width of 0 falls through and returns 0.
     */
    private int getRealWidth(Context context, FrameLayout view) {
        // Also collects the total of margins and paddings in the explicit-width branch; if the
        // params are none of the three layout types checked, it stays 0 and the declared width
        // comes back unchanged, paddings included.
        int realWidth = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        if (layoutParams != null) {
            int width = layoutParams.width;
            Lg.d(TAG, "getRealWidth(), width = " + width);
            if (width > 0) {
                // 说明给View指定了宽度
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                    int leftMargin = linearLayoutParams.leftMargin;
                    int rightMargin = linearLayoutParams.rightMargin;
                    Lg.d(TAG, "getRealWidth()-01, leftMargin = " + leftMargin + ", rightMargin = " + rightMargin);
                    realWidth = leftMargin + rightMargin + leftPadding + rightPadding;
                }
                else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                    int leftMargin = frameLayoutParams.leftMargin;
                    int rightMargin = frameLayoutParams.rightMargin;
                    Lg.d(TAG, "getRealWidth()-02, leftMargin = " + leftMargin + ", rightMargin = " + rightMargin);
                    realWidth = leftMargin + rightMargin + leftPadding + rightPadding;
                }
                else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    int leftMargin = relativeLayoutParams.leftMargin;
                    int rightMargin = relativeLayoutParams.rightMargin;
                    Lg.d(TAG, "getRealWidth()-03, leftMargin = " + leftMargin + ", rightMargin = " + rightMargin);
                    realWidth = leftMargin + rightMargin + leftPadding + rightPadding;
                }
                // For example, a declared width of 720 inside FrameLayout.LayoutParams with
                // margins 16 + 16 and no padding returns 688.
                return width - realWidth;
            }
            else if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // 说明给View指定的是MATCH_PARENT或WRAP_CONTENT，那么此时需要根据屏幕来做个适配
                int screenWidthPx = ValueUtils.getScreenWidthInPx(context);
                // Starts from the full screen width and takes the insets off next; for params of
                // some other type, the screen width is returned with no margins or paddings
                // removed.
                realWidth = screenWidthPx;
                Lg.d(TAG, "getRealWidth(), screenWidthPx = " + screenWidthPx);

                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                    int leftMargin = linearLayoutParams.leftMargin;
                    int rightMargin = linearLayoutParams.rightMargin;
                    Lg.d(TAG, "getRealWidth()-1, leftMargin = " + leftMargin + ", rightMargin = " + rightMargin);
                    realWidth = realWidth - leftMargin - rightMargin - leftPadding - rightPadding;
                }
                else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                    int leftMargin = frameLayoutParams.leftMargin;
                    int rightMargin = frameLayoutParams.rightMargin;
                    Lg.d(TAG, "getRealWidth()-2, leftMargin = " + leftMargin + ", rightMargin = " + rightMargin);
                    realWidth = realWidth - leftMargin - rightMargin - leftPadding - rightPadding;
                }
                else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    int leftMargin = relativeLayoutParams.leftMargin;
                    int rightMargin = relativeLayoutParams.rightMargin;
                    Lg.d(TAG, "getRealWidth()-3, leftMargin = " + leftMargin + ", rightMargin = " + rightMargin);
                    realWidth = realWidth - leftMargin - rightMargin - leftPadding - rightPadding;
                }
                // For example, a screen of 1080 with LinearLayout margins 30 + 30 and paddings 0 +
                // 0 gives 1020.
                return realWidth;
            }
        }
        else {
            // With no layout params yet, such as a view not attached to a parent, margins are
            // unknown, so only the paddings are taken off the screen width.
            int screenWidthInPx = ValueUtils.getScreenWidthInPx(context);
            int childMaxWith = screenWidthInPx - leftPadding - rightPadding;
            Lg.e(TAG, "getRealWidth(), childMaxWith = " + childMaxWith);
            return childMaxWith;
        }

        return realWidth;
    }

    /**
     * Nested holder class for the lazily built shared instance returned by get().
     */
    public static class Holder {
        private static FeedLoadHelper instance = new FeedLoadHelper();
    }

    /**
     * Null or empty lists are ignored; otherwise every container is set to GONE, which also frees
     * its layout space.
     */
    private void hideContainer(List<FrameLayout> containers) {
        if (containers != null && containers.size() != 0) {
            for (ViewGroup container : containers) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; for
     * example, 10dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rounds to the nearest whole dp, so the slot width is an integer; for example, 1020px at
     * density 3.0 gives 340 + 0.5, which truncates to 340.
     */
    private int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置广告的不喜欢
     *
     * @param context       创建自定义dislike dialog用的context
     * @param activity      使用传入的activity的dislike弹出广告的diallog
     * @param container     点击dislike后移除广告布局
     * @param ad            TTNativeExpressAd
     * @param customStyle   是否自定以dislike dialog样式
     */
    private void bindDislike(final Context context,
                             FragmentActivity activity, final FrameLayout container, TTNativeExpressAd ad,
                             boolean customStyle) {
        // The custom path sets no dialog at all when the ad has no filter words, so such an ad is
        // left with no custom dislike UI.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(context, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Lg.d("点击 " + filterWord.getName());
                    // Only the ad's views are removed, so the container stays VISIBLE but empty,
                    // and its space is still taken.
                    container.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    Lg.d("点击了为什么看到此广告");
                }
            });
            // The custom dialog is handed to the ad, and the method returns so the default
            // callback is not also registered.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Lg.d("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                container.removeAllViews();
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
     * Destroys every non-null ad in the last stored batch; both loaders call it just before
     * storing a new batch, and the field keeps its reference afterwards.
     */
    public void onRelease() {
        if (mTTAds != null) {
            for (TTNativeExpressAd ad : mTTAds) {
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
    }
}
