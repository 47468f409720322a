/*
 * Loads and shows ads for a host activity from ad records kept in the local database, and reports
 * the outcome through AdLoadCallback and its subtypes. Public entry points look up a record by
 * type, location, title or the feed key, turn it with AdvParamsHelper into an AdvParamsModel, and
 * hand that to the private loadAdv, which picks a show method by the params' ad position id. Each
 * show method calls SdkInitHelper.init when isInited reports false, builds a TTAdvConfig through
 * AdConfigInitMgr and passes it with a type-specific listener to AdLoader. The listeners turn SDK
 * events into onOver or the richer callback methods, and the lookup entry points that check the
 * record end at onOver at once when none is found. The helper is one shared instance with no
 * instance fields, so per-load state lives in AtomicBoolean flags captured by each listener.
 */
package cn.vellavex.ttlib.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.callback.AdLoadCallback;
import cn.vellavex.ttlib.callback.AdMultiFeedCallback;
import cn.vellavex.ttlib.callback.AdRewardLoadCallback;
import cn.vellavex.ttlib.callback.AdRewardSimpleCallback;
import cn.vellavex.ttlib.callback.AdSpalshLoadCallback;
import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.init.AdConfigInit;
import cn.vellavex.ttlib.init.AdConfigInitMgr;
import cn.vellavex.ttlib.listener.TTBannerListener;
import cn.vellavex.ttlib.listener.TTFeedListListener;
import cn.vellavex.ttlib.listener.TTFeedListener;
import cn.vellavex.ttlib.listener.TTFullScreenListener;
import cn.vellavex.ttlib.listener.TTInterstitialListener;
import cn.vellavex.ttlib.listener.TTRewardListener;
import cn.vellavex.ttlib.listener.TTSplashListener;
import cn.vellavex.ttlib.loader.AdLoader;
import cn.vellavex.ttlib.params.AdvParamsModel;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.ttlib.proxy.MutilFeedProxy;
import cn.vellavex.util.Lg;
import cn.vellavex.util.PermissionTimer;
import cn.vellavex.util.TToast;
import cn.vellavex.util.ValueUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadHelper {

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class only on the first
     * call to get(), and runs that initialization once, so concurrent first callers all receive
     * the same AdLoadHelper.
     */
    private static class Holder {
        private static AdLoadHelper instance = new AdLoadHelper();
    }

    /**
     * Returns the single shared helper; every caller works on the same object, which has no
     * instance fields, so calls do not affect each other through it.
     */
    public static AdLoadHelper get() {
        return Holder.instance;
    }

    /**
     * Private so that instances come only from the holder.
     */
    private AdLoadHelper() {
    }

    /**
     * 直接加载广告
     *
     * @param advertModel
     * @param activity
     * @param callback
     */
    public void loadAdvertNoContainer(AdvertModel advertModel, FragmentActivity activity, AdLoadCallback callback) {
        Lg.e("---advmodel---", "advertModel = " + advertModel);
        // The record is used exactly as given, with no container, and there is no null check or
        // onOver fallback in this method, so callers must pass a real record.
        AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByType(advertModel, activity,  null);
        loadAdv(advParamsModel, callback);
    }

    /**
     * 根据类型加载广告，不处理结果，一般针对无容器广告类型或无需关注加载结果的情况
     *
     * @param type
     * @param activity
     */
    public void loadAdv(@NonNull String type, FragmentActivity activity) {
        // Passes neither container nor callback, so nothing hears whether the ad showed or failed,
        // or that no record matched the type.
        loadAdv(type, activity, null, null);
    }

    /**
     * 根据类型加载广告，处理结果，一般针对无容器广告类型
     *
     * @param type
     * @param activity
     */
    public void loadAdv(@NonNull String type, FragmentActivity activity, AdLoadCallback callback) {
        // The container stays null, which suits full-screen kinds such as splash-less interstitial
        // or reward; for the feed kind a null container sends dispatch to the list loader.
        loadAdv(type, activity, null, callback);
    }

    /**
     * 根据类型加载广告，不处理结果，一般针对有容器广告类型
     *
     * @param type
     * @param activity
     * @param container
     */
    public void loadAdv(@NonNull String type, FragmentActivity activity, FrameLayout container) {
        // Same lookup and dispatch as the callback variant, with the result dropped.
        loadAdv(type, activity, container, null);
    }

    /**
     * 根据类型加载广告，处理结果，一般针对有容器广告类型
     *
     * @param type
     * @param activity
     * @param container
     */
    public void loadAdv(@NonNull String type, FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        // Takes the first stored record whose type matches; later records of the same type are
        // never reached through this path.
        AdvertModel advertModel = DbHelper.searchFirstAdvertByType(type);
        Lg.e("---advmodel---", "advertModel = " + advertModel);
        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByType(advertModel, activity,  container);
            loadAdv(advParamsModel, callback);
        } else {
            // onOver is the signal that this helper has finished with the request, here because no
            // record exists for the type, so the caller can move on without waiting for an ad
            // event.
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /**
     * 根据类型加载Feed单广告，处理结果，一般针对有容器广告类型
     *
     * @param activity  宿主Activity
     * @param container 承载广告的父类ViewGroup
     */
    public void loadFeedSingleAdv(FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        // The feed record is looked up before the container check, so the database query runs even
        // when the method then returns early.
        AdvertModel advertModel = DbHelper.searchFlowByKey();
        Lg.e("---advmodel---", "TTFeedSingleAdv,advertModel = " + advertModel);
        // A null container ends the request with onOver before any width is measured, since
        // getRealWidth reads the container's layout params and padding.
        if (container == null) {
            if (callback != null) {
                callback.onOver();
            }
            return;
        }
        // The available width in pixels is turned into dp for the ad config; on a screen where
        // px2dip divides by a density of 3, 1080 px would give 360 dp.
        int width = getRealWidth(activity, container);
        float viewWidth = ValueUtils.px2dip(activity, width);
        if (advertModel != null) {
            // Height 0.0f leaves the ad height to the loader and asks for exactly one ad.
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByTypeForFeed(advertModel, activity, true, container, viewWidth, 0.0f, 1);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /*
     * 根据类型加载Feed单广告，处理结果，一般针对有容器广告类型
     *
     * @param activity  宿主Activity
     * @param container 承载广告的父类ViewGroup
     * @param callback  结果回调
     * return void
     */
    public void loadFeedSpecAdv(FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        // Follows the same lookup, null-container exit, width measurement and params as the
        // three-argument loadFeedSingleAdv, so both produce the same request for the same
        // container.
        AdvertModel advertModel = DbHelper.searchFlowByKey();
        Lg.e("---advmodel---", "TTFeedSingleAdv,advertModel = " + advertModel);
        if (container == null) {
            if (callback != null) {
                callback.onOver();
            }
            return;
        }
        int width = getRealWidth(activity, container);
        float viewWidth = ValueUtils.px2dip(activity, width);
        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByTypeForFeed(advertModel, activity, true, container, viewWidth, 0.0f, 1);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /*
     * 根据类型加载Feed单广告，处理结果，一般针对有容器广告类型
     *
     * @param value     宽高比例,例如： 16/9f, 3/2f...
     * @param activity  宿主Activity
     * @param container 承载广告的父类ViewGroup
     * @param callback  结果回调
     * return void
     */
    public void loadFeedSingleAdv(float value, FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        AdvertModel advertModel = DbHelper.searchFlowByKey();
        Lg.e("---advmodel---", "TTFeedSingleAdv,advertModel = " + advertModel);
        if (container == null) {
            if (callback != null) {
                callback.onOver();
            }
            return;
        }
        int width = getRealWidth(activity, container);
        float viewWidth = ValueUtils.px2dip(activity, width);
        // The height comes from the width and the width-to-height ratio: with viewWidth 360 dp and
        // value 16/9f the height is 360 / 1.777… = 202.5 dp. This is float division, so a value of
        // 0 gives an infinite height rather than an exception.
        float viewHeight = viewWidth / value;//根据宽高比例算出实际高度dp

        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByTypeForFeed(advertModel, activity, true, container, viewWidth, viewHeight, 1);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /*
     * 根据类型加载Feed单广告，处理结果，一般针对有容器广告类型
     *
     * @param location  广告位置名称
     * @param value     宽高比例,例如： 16/9f, 3/2f...
     * @param activity  宿主Activity
     * @param container 承载广告的父类ViewGroup
     * @param callback  结果回调
     * return void
     */
    public void loadFeedSingleAdv(String location, float value, FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        // Selects the feed record by location name instead of the shared feed key; the remaining
        // steps match the ratio-based overload.
        AdvertModel advertModel = DbHelper.searchFirstFeedByLocationAndName(location);
        Lg.e("---advmodel---", "TTFeedSingleAdv,advertModel = " + advertModel);
        if (container == null) {
            if (callback != null) {
                callback.onOver();
            }
            return;
        }
        int width = getRealWidth(activity, container);
        float viewWidth = ValueUtils.px2dip(activity, width);
        float viewHeight = viewWidth / value;//根据宽高比例算出实际高度dp

        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByTypeForFeed(advertModel, activity, true, container, viewWidth, viewHeight, 1);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /**
     * Estimates the pixel width the ad can use inside the container from its layout params, its
     * horizontal padding and, for match-parent, the screen width. It does not measure the view, so
     * it works before layout has run.
     */
    private int getRealWidth(Context context, FrameLayout container) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        int leftPadding = container.getPaddingLeft();
        int rightPadding = container.getPaddingRight();
        if (params != null) {
            int width = params.width;
            Lg.e("loadFeedSingleAdv", "getRealWidth(), width = " + width);
            // Fixed pixel width: with width 600, leftMargin 16, rightMargin 16 and padding 8 on
            // each side, margins is 48 and the result is 552.
            if (width > 0) {
                int margins = 0;
                // Margins and padding are subtracted only for these three LayoutParams types; any
                // other type with a fixed width leaves margins at 0 and returns the full width,
                // padding included.
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                    int start = lp.leftMargin;
                    int end = lp.rightMargin;
                    margins = start + end + leftPadding + rightPadding;
                } else if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                    int start = lp.leftMargin;
                    int end = lp.rightMargin;
                    margins = start + end + leftPadding + rightPadding;
                } else if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
                    int start = lp.leftMargin;
                    int end = lp.rightMargin;
                    margins = start + end + leftPadding + rightPadding;
                }
                return width - margins;
            } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                int screenWidthPx = ValueUtils.getScreenWidthInPx(context);
                Lg.e("loadFeedSingleAdv", "getRealWidth(), screenWidthPx = " + screenWidthPx);
                int margins = 0;
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                    int start = lp.leftMargin;
                    int end = lp.rightMargin;
                    margins = start + end + leftPadding + rightPadding;
                } else if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                    int start = lp.leftMargin;
                    int end = lp.rightMargin;
                    margins = start + end + leftPadding + rightPadding;
                } else if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
                    int start = lp.leftMargin;
                    int end = lp.rightMargin;
                    margins = start + end + leftPadding + rightPadding;
                } else {
                    // For other LayoutParams types the whole screen width is returned, with
                    // neither margins nor padding removed.
                    return screenWidthPx;
                }
                return screenWidthPx - margins;
            } else {
                // 宽度为0或WRAP_CONTENT时无法确定
                return 0;
            }
        } else {
            // With no layout params set yet, the screen width less the container's own padding is
            // used, and margins cannot be read.
            int screenWidthPx = ValueUtils.getScreenWidthInPx(context);
            int childMaxWith = screenWidthPx - leftPadding - rightPadding;
            Lg.e("loadFeedSingleAdv", "getRealWidth(), childMaxWith = " + childMaxWith);
            return childMaxWith;
        }
    }

    /**
     * 根据类型，加载Feed流广告，处理结果，一般针对有容器广告类型
     *
     * @param type         广告类型
     * @param activity     用于开启广告的Activity
     * @param useDefWidth  是否使用默认宽度
     * @param container    承载广告的容器
     * @param viewWidthDp  广告宽度，单位dp
     * @param viewHeightDp 广告高度，单位dp
     * @param adConut      广告数量
     * @param callback     结果回调
     */
    public void loadFeedAdv(String type, FragmentActivity activity, boolean useDefWidth, FrameLayout container,
                            float viewWidthDp, float viewHeightDp, int adConut, AdLoadCallback callback) {
        // Unlike the single-ad helpers, the caller supplies width, height, count and whether the
        // default width applies, and the container may be null, which sends dispatch to the list
        // loader.
        AdvertModel advertModel = DbHelper.searchFirstAdvertByType(type);
        Lg.e("---advmodel---", "TTFeedSingleAdv,advertModel = " + advertModel);
        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByTypeForFeed(advertModel, activity, useDefWidth, container, viewWidthDp, viewHeightDp, adConut);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /**
     * 加载通过名称进行加载Banner广告，据数据库广告中banner_title字段进行加载
     *
     * @param title
     * @param activity
     * @param container
     * @param callback
     */
    public void loadBannerAdv(String title, FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        Lg.e("---advmodel---", "banner_title = " + title);
        // Finds a banner record by its banner_title value and shows it in the given container.
        AdvertModel advModel = DbHelper.searchBannerByTitle(title);
        Lg.e("---advmodel---", "advertModel = " + advModel);
        if (advModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByType(advModel, activity,  container);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /**
     * 加载Banner广告，按广告位置查找
     *
     * @param activity
     * @param container
     * @param callback
     */
    public void loadBannerAdv(FragmentActivity activity, FrameLayout container, AdLoadCallback callback) {
        // Finds a banner record by location rather than title; the container is passed on for the
        // banner to be placed in.
        AdvertModel advertModel = DbHelper.searchBannerByLccation();
        Lg.e("---advmodel---", "loadBannerAdv ,advertModel = " + advertModel);
        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByType(advertModel, activity,  container);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /**
     * 加载激励广告
     *
     * @param activity
     * @param callback 回调监听结果
     */
    public void loadReward(FragmentActivity activity, AdLoadCallback callback) {
        // A reward ad is just the record stored under the "Lock" type; which callback subtype is
        // passed decides how reward results are reported.
        loadAdv("Lock", activity, null, callback);
    }

    /**
     * 加载激励广告
     *
     * @param activity
     * @param callback 回调监听结果
     */
    public void loadAddReward(FragmentActivity activity, AdLoadCallback callback) {
        // Same as loadReward but looks up the "addlock" type.
        loadAdv("addlock", activity, null, callback);
    }

    /**
     * 加载开屏广告
     *
     * @param type            广告类型
     * @param activity        用于开启广告的Activity
     * @param container       承载广告的容器
     * @param isSplashClickEye 开屏广告是否支持点睛
     * @param isFullMode      是否全屏模式
     * @param bottomViewHeight  自定义的底部空间距离
     * @param callback        结果回调
     */
    public void loadNewSplashAdv(String type, FragmentActivity activity, FrameLayout container, boolean isSplashClickEye, boolean isFullMode, float bottomViewHeight, AdLoadCallback callback) {
        // Splash options such as click-eye support, full mode and the bottom space height are
        // carried in the params and read back when the splash is shown.
        AdvertModel advertModel = DbHelper.searchFirstAdvertByType(type);
        Lg.e("---advmodel---", "advertModel = " + advertModel);
        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByTypeForSplash(advertModel, activity, container, isSplashClickEye, isFullMode, bottomViewHeight);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    public void searchBannerByTitle(AppCompatActivity activity, FrameLayout container, Object o) {
    }

    /**
     * 根绝传入参数加载广告，处理结果，一般针对有容器广告类型
     *
     * @param advertModel
     * @param activity
     * @param callback
     */
    public void loadAdv(AdvertModel advertModel, FragmentActivity activity, FrameLayout container,
                        AdLoadCallback callback) {
        // The caller supplies the record directly, skipping the database lookup; a null record
        // ends at onOver.
        Lg.e("---advmodel---", "advertModel = " + advertModel);
        if (advertModel != null) {
            AdvParamsModel advParamsModel = AdvParamsHelper.get().getAdvParamsByType(advertModel, activity,  container);
            loadAdv(advParamsModel, callback);
        } else {
            if (callback != null) {
                callback.onOver();
            }
        }
    }

    /**
     * 按照广告位ID加载不同样子的广告
     * @param params
     * @param callback
     */
    private void loadAdv(AdvParamsModel params, AdLoadCallback callback) {
        // Dispatches on the ad position id held by the params: 0 and 1 are splash, 11
        // interstitial, 21 reward, 31 full-screen video, 41 feed, 51 banner, 60 to 62 the newer
        // interstitial. Any other id falls to default and nothing is loaded, so the callback never
        // receives onOver for an unknown id.
        switch (params.getAdvPosId()) {
            case AdTypes.AD_TYPE_DEFAULT:
            case AdTypes.AD_TYPE_SPLASH:
                showTTSplashAd(params, callback);
                break;
            case AdTypes.AD_TYPE_INTERSITITIAL:
                showTTIntersitialAd(params, callback);
                break;
            case AdTypes.AD_TYPE_REWOARD:
                showTTRewardAd(params, callback);
                break;
            case AdTypes.AD_TYPE_FULLSCREEN:
                showTTFullScreenVideoAd(params, callback);
                break;
            // A non-null container means a single rendered feed ad; a null container makes the
            // list loader return ad objects through AdMultiFeedCallback for the caller to place.
            case AdTypes.AD_TYPE_FEED:
                if (params.getContainer() != null) {
                    showTTFeedAd(params, callback);
                } else {
                    showTTFeedListAd(params, callback);
                }
                break;
            case AdTypes.AD_TYPE_BANNER:
                showTTBannerAd(params, callback);
                break;
            // All three newer interstitial ids share one path, and the show method receives only
            // the activity and the record, so the id itself is not passed on.
            case AdTypes.AD_TYPE_NEW_INTERSITITAL:
            case AdTypes.AD_TYPE_NEW_INTERSITITAL_FULL:
            case AdTypes.AD_TYPE_NEW_INTERSITITAL_HALF:
                showTTNewIntersitialAd(params, callback);
                break;
            default:
                break;
        }
    }

    private void showTTSplashAd(AdvParamsModel params, AdLoadCallback callback) {
        // Unpacks the params into the splash overload that takes individual arguments, including
        // the full-mode and bottom-space options.
        showTTSplashAd(params.getActivity(), params.getModel(), params.getContainer(), params.isSplashClickEye(), params.isFullMode(), params.getBottomViewHieght(), callback);
    }

    private void showTTIntersitialAd(AdvParamsModel params, AdLoadCallback callback) {
        showTTIntersitialAd(params.getActivity(), params.getModel(), callback);
    }

    private void showTTNewIntersitialAd(AdvParamsModel params, AdLoadCallback callback) {
        showTTNewIntersitialAd(params.getActivity(), params.getModel(), callback);
    }

    private void showTTRewardAd(AdvParamsModel params, AdLoadCallback callback) {
        showTTRewardAd(params.getActivity(), params.getModel(), callback);
    }

    private void showTTBannerAd(AdvParamsModel params, AdLoadCallback callback) {
        showTTBannerAd(params.getActivity(), params.getModel(), params.getContainer(), callback);
    }

    private void showTTFeedAd(AdvParamsModel params, AdLoadCallback callback) {
        // The float dp sizes are cast to int, which truncates: 202.5 becomes 202 and 343.9 becomes
        // 343.
        showTTFeedAd(params.getActivity(), params.getModel(), params.getContainer(), (int) params.getAdViewWidth(), (int) params.getAdViewHeight(), params.getAdCount(), callback);
    }

    private void showTTFeedListAd(AdvParamsModel params, AdLoadCallback callback) {
        // Same arguments as the single feed path; only the listener type and how results reach the
        // caller differ.
        showTTFeedListAd(params.getActivity(), params.getModel(), params.getContainer(), (int) params.getAdViewWidth(), (int) params.getAdViewHeight(), params.getAdCount(), callback);
    }

    private void showTTFullScreenVideoAd(AdvParamsModel params, AdLoadCallback callback) {
        showTTFullScreenVideoAd(params.getActivity(), params.getModel(), callback);
    }

    private void showTTSplashAd(FragmentActivity activity, AdvertModel advertModel, FrameLayout container,
                                boolean isSplashClickEye, boolean isFullMode, float bottomViewHeight, AdLoadCallback loadCallback) {
        Lg.d("showTTSplashAd ------>start");
        Lg.d("showTTSplashAd,AdvertModel = " + advertModel);
        // A null record returns quietly, and the callback is not told.
        if (advertModel == null) {
            return;
        }
        // Initialization uses the record's advert_param_0 together with the package name held in
        // AdConfigInit.
        if (!SdkInitHelper.isInited()) {
            Lg.e("showKsIntersitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        PermissionTimer.checkPermission(activity);

        // Listener methods in an anonymous class can only capture effectively final locals, so the
        // skip flag is an AtomicBoolean that stays final while its value changes.
        AtomicBoolean isSkiped = new AtomicBoolean(false);
        // Splash is loaded with an AdSpalshLoadCallback. Any other callback, including null, is
        // wrapped in one below that passes on onOver alone.
        if (loadCallback instanceof AdSpalshLoadCallback) {

            AdSpalshLoadCallback callback = (AdSpalshLoadCallback) loadCallback;
            // The ad slot comes from advert_param_1 and the record's aid, along with the container
            // and the splash display options.
            TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTSplashConfig(activity, activity, container,
                    advertModel.getAdvert_param_1(), advertModel.getAid(), isSplashClickEye, isFullMode, bottomViewHeight);
            AdLoader.get().loadAdv(ttAdvConfig, new TTSplashListener() {
                @Override
                public void onTimeout() {
                    Lg.d("csj --->onTimeout()");
                    // A timeout counts as not shown, and ends the request.
                    if (callback != null) {
                        callback.onShowStatus(false);
                        callback.onOver();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    Lg.d("csj --->onAdTimeOver()");
                    if (callback != null) {
                        callback.onShowStatus(false);
                        callback.onOver();
                    }
                }

                @Override
                public void onShow() {
                    // onShow and onHide only report visibility; neither one ends the request.
                    if (callback != null) {
                        callback.onShowStatus(true);
                    }
                }

                @Override
                public void onHide() {
                    if (callback != null) {
                        callback.onShowStatus(false);
                    }
                }

                @Override
                public void onAdClicked(int type) {
                    Lg.d("csj --->onAdClicked()");
                }

                @Override
                public void onAdSkip() {
                    Lg.d("csj --->onAdSkip()");
                    if (callback != null) {
                        callback.onShowStatus(false);
                        if (isSkiped.get()) {
                            return;
                        }
                        callback.onOver();
                    }
                    isSkiped.getAndSet(true);
                }

                @Override
                public void onAdClose() {
                    Lg.d("csj --->onAdClose()");
                }

                @Override
                public void onError(int errorCode, String msg) {
                    Lg.d("csj --->onError ,code :" + errorCode + " ,message :" + msg);
                    // Besides the callback, errors are shown to the user as a toast built from the
                    // code and message.
                    TToast.showError(activity.getApplicationContext(), errorCode, msg);
                    if (callback != null) {
                        callback.onShowStatus(false);
                        callback.onOver();
                    }
                }
            });
        } else {
            // The recursive call runs the SDK init and permission check again before it takes the
            // first branch with the wrapping callback.
            showTTSplashAd(activity, advertModel, container, isSplashClickEye, isFullMode, bottomViewHeight, new AdSpalshLoadCallback() {
                @Override
                public void onShowStatus(boolean success) {
                }

                @Override
                public void onOver() {
                    // The wrapped callback may be null, because null also fails the instanceof
                    // test and ends up here.
                    if (loadCallback != null) {
                        loadCallback.onOver();
                    }
                }
            });
        }
    }


    private void showTTIntersitialAd(FragmentActivity activity, AdvertModel advertModel, AdLoadCallback callback) {
        Lg.d("showTTIntersitialAd ------>start");
        Lg.d("showTTIntersitialAd,AdvertModel = " + advertModel);
        if (advertModel == null) {
            return;
        }
        if (!SdkInitHelper.isInited()) {
            Lg.e("showKsIntersitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        // Records whether the user clicked, so that the dismiss handler can tell a click-driven
        // dismiss from a plain one.
        AtomicBoolean isAdClicked = new AtomicBoolean(false);
        // The interstitial slot is again taken from advert_param_1 and the record's aid.
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTInterstitialConfig(activity, activity,
                advertModel.getAdvert_param_1(), advertModel.getAid());
        AdLoader.get().loadAdv(ttAdvConfig, new TTInterstitialListener() {
            @Override
            public void onAdDismiss() {
                Lg.d("onAdDismiss()");
                //如果点击了广告，则不处理关闭后的逻辑，不执行callback.onOver()
                if (isAdClicked.get()) {
                    return;
                }
                if (callback != null) {
                    callback.onOver();
                }
            }

            @Override
            public void onAdClicked(int type) {
                Lg.d("onAdClicked()");
                isAdClicked.set(true);
            }

            @Override
            public void onAdSkip() {
                Lg.d("onAdSkip()");
            }

            @Override
            public void onAdClose() {
                Lg.d("onAdClose()");
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A load or show error always ends the request, whether or not a click happened.
                Lg.error(errorCode, msg);
                if (callback != null) {
                    callback.onOver();
                }
            }
        });
    }

    private void showTTNewIntersitialAd(FragmentActivity activity, AdvertModel advertModel, AdLoadCallback callback) {
        Lg.d("showTTNewIntersitialAd ------>start");
        Lg.d("showTTNewIntersitialAd,AdvertModel = " + advertModel);
        if (advertModel == null) {
            return;
        }
        if (!SdkInitHelper.isInited()) {
            Lg.e("showTTNewIntersitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        // Plays the same role as in the older interstitial path: a click suppresses onOver when
        // the ad is dismissed.
        AtomicBoolean isAdClicked = new AtomicBoolean(false);
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTNewIntersitialConfig(activity, activity,
                advertModel.getAdvert_param_1(), advertModel.getAid());
        AdLoader.get().loadAdv(ttAdvConfig, new TTInterstitialListener() {
            @Override
            public void onAdDismiss() {
                Lg.d("showTTNewIntersitialAd ------>onAdDismiss()");
                //如果点击了广告，则不处理关闭后的逻辑，不执行callback.onOver()
                if (isAdClicked.get()) {
                    return;
                }
                if (callback != null) {
                    callback.onOver();
                }
            }

            @Override
            public void onAdClicked(int type) {
                Lg.d("showTTNewIntersitialAd ------>onAdClicked()");
                isAdClicked.set(true);
            }

            @Override
            public void onAdSkip() {
                Lg.d("showTTNewIntersitialAd ------>onAdSkip()");
            }

            @Override
            public void onAdClose() {
                Lg.d("showTTNewIntersitialAd ------>onAdClose()");
                if (callback != null) {
                    callback.onOver();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Lg.error(errorCode, msg);
                if (callback != null) {
                    callback.onOver();
                }
            }
        });
    }

    private void showTTRewardAd(FragmentActivity activity, AdvertModel advertModel, AdLoadCallback callback) {
        if (!SdkInitHelper.isInited()) {
            Lg.e("loadInterstitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        // The config is built before the callback type is checked, even when the callback turns
        // out to be neither reward kind.
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTRewardConfig(activity, activity,
                advertModel.getAdvert_param_1(), advertModel.getAid());
        // Holds the most recent reward verdict from either onRewardVerify or onRewardArrived;
        // onAdClose reads it to pick between onOver and onSkiped.
        AtomicBoolean rewardVerifyStatus = new AtomicBoolean(false);
        AtomicBoolean isSkiped = new AtomicBoolean(false);
        // The callback subtype chooses the listener: AdRewardLoadCallback gets every reward event
        // passed on, AdRewardSimpleCallback gets only the final outcome.
        if (callback instanceof AdRewardLoadCallback) {
            AdLoader.get().loadAdv(ttAdvConfig, new TTRewardListener() {

                @Override
                public void onVideoComplete() {
                    Lg.d("csj --->onVideoComplete()");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String reslut = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Lg.d("csj ---> onRewardVerify() :" + reslut);
                    // The last reward event wins: onRewardVerify(true) followed by
                    // onRewardArrived(false) leaves the flag false, so closing reports onSkiped.
                    rewardVerifyStatus.set(rewardVerify);
                    if (callback != null) {
                        ((AdRewardLoadCallback) callback).onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                    }
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    String reslut = "verify:" + isRewardValid + " amount:" + rewardType +
                            " bundle:" + extraInfo;
                    Lg.d("csj ---> onRewardArrived() :" + reslut);
                    rewardVerifyStatus.set(isRewardValid);
                    if (callback != null) {
                        ((AdRewardLoadCallback) callback).onRewardArrived(isRewardValid, rewardType, extraInfo);
                    }
                }

                @Override
                public void onAdClicked(int type) {
                    Lg.d("csj --->onAdClicked()");
                }

                @Override
                public void onAdSkip() {
                    Lg.d("csj --->onAdSkip()");
                    isSkiped.set(true);
                }

                @Override
                public void onAdClose() {
                    Lg.d("csj --->onAdClose()");
                    // On close, a verified reward ends with onOver, and anything else ends with
                    // the callback's onSkiped; exactly one of the two runs per close.
                    if (rewardVerifyStatus.get()) {
                        // 验证通过
                        if (callback != null) {
                            callback.onOver();
                        }
                    } else {
                        // 验证失败 跳过
                        if (callback != null) {
                            ((AdRewardLoadCallback) callback).onSkiped();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // Errors go to the reward callback's own onError rather than onOver, so a
                    // caller using this subtype must end its flow there.
                    Lg.error(errorCode, "csj --->onError()" + msg);
                    if (callback != null) {
                        ((AdRewardLoadCallback) callback).onError(errorCode, msg);

                    }
                }
            });
        } else if (callback instanceof AdRewardSimpleCallback) {
            AdLoader.get().loadAdv(ttAdvConfig, new TTRewardListener() {

                @Override
                public void onVideoComplete() {
                    Lg.d("csj --->onVideoComplete()");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String reslut = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Lg.d("csj ---> onRewardVerify() :" + reslut);
                    // For the simple callback, the reward events only set the verdict; nothing is
                    // passed on until close or error.
                    rewardVerifyStatus.set(rewardVerify);
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    String reslut = "verify:" + isRewardValid + " amount:" + rewardType +
                            " bundle:" + extraInfo;
                    Lg.d("csj ---> onRewardArrived() :" + reslut);
                    rewardVerifyStatus.set(isRewardValid);
                }

                @Override
                public void onAdClicked(int type) {
                    Lg.d("csj --->onAdClicked()");
                }

                @Override
                public void onAdSkip() {
                    Lg.d("csj --->onAdSkip()");
                }

                @Override
                public void onAdClose() {
                    Lg.d("csj --->onAdClose()");
                    // The same close rule applies: a verified reward gives onOver, otherwise
                    // onSkiped on the simple callback.
                    if (rewardVerifyStatus.get()) {
                        // 验证通过
                        if (callback != null) {
                            callback.onOver();
                        }
                    } else {
                        // 验证失败 跳过
                        if (callback != null) {
                            ((AdRewardSimpleCallback) callback).onSkiped();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    Lg.error(errorCode, "csj --->onError()" + msg);
                    if (callback != null) {
                        ((AdRewardSimpleCallback) callback).onError(errorCode, msg);

                    }
                }
            });
        } else if (callback != null) {
            callback.onOver();
        }
    }

    private void showTTFeedAd(FragmentActivity activity, AdvertModel advertModel, FrameLayout container,
                              int adViewWidth, int adViewHeight, int adCount, AdLoadCallback callback) {
        // Shows one feed ad rendered into the container; the request ends when the ad closes or
        // fails.
        Lg.d("TTFeedSingleAdv", "showTTFeedAd()");
        if (!SdkInitHelper.isInited()) {
            Lg.e("loadInterstitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        // Width and height arrive here already truncated to whole dp, along with the number of ads
        // requested.
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTFeedConfig(activity, activity, container,
                advertModel.getAdvert_param_1(), advertModel.getAid(), adViewWidth, adViewHeight, adCount);
        AdLoader.get().loadAdv(ttAdvConfig, new TTFeedListener() {

            @Override
            public void onDisLike(String data) {
                // Dislike feedback is logged only; it does not end the request.
                Lg.e("dialike :" + data);
            }

            @Override
            public void onAdClicked(int type) {
                Lg.d("onAdClicked() ");
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdClose() {
                Lg.d("onAdClose() ");
                // Closing the feed ad ends the request with onOver.
                if (callback != null) {
                    callback.onOver();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Lg.error(errorCode, msg);
                if (callback != null) {
                    callback.onOver();
                }
            }
        });
    }


    private void showTTFeedListAd(FragmentActivity activity, AdvertModel advertModel, FrameLayout container,
                                  int adViewWidth, int adViewHeight, int adCount, AdLoadCallback callback) {
        // Loads feed ads as objects returned to the caller instead of drawing them into a
        // container.
        Lg.d("TTFeedSingleAdv", "showTTFeedAd()");
        if (!SdkInitHelper.isInited()) {
            Lg.e("loadInterstitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTFeedConfig(activity, activity, container,
                advertModel.getAdvert_param_1(), advertModel.getAid(), adViewWidth, adViewHeight, adCount);
        AdLoader.get().loadAdv(ttAdvConfig, new TTFeedListListener() {

            @Override
            public void onLoadFeedAds(List<MutilFeedProxy> ads) {
                // The list reaches the caller only when the callback is an AdMultiFeedCallback;
                // other callbacks receive nothing until close or error.
                if (callback != null) {
                    if (callback instanceof AdMultiFeedCallback) {
                        ((AdMultiFeedCallback) callback).getFeedList(ads);
                    }
                }
            }

            @Override
            public void onLoadFinish() {
                // Finishing the load is only logged and is not reported to the callback.
                Lg.d("onLoadFinish() ");
            }

            @Override
            public void onAdClicked(int type) {
                Lg.d("onAdClicked() ，type = " + type);
            }

            @Override
            public void onAdSkip() {
                Lg.d("onAdSkip() ");
            }

            @Override
            public void onAdClose() {
                Lg.d("onAdClose() ");
                if (callback != null) {
                    // Close and error both end the request with onOver, as in the single feed
                    // path.
                    callback.onOver();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Lg.error(errorCode, msg);
                if (callback != null) {
                    callback.onOver();
                }
            }
        });
    }

    private void showTTBannerAd(FragmentActivity activity, AdvertModel advertModel, FrameLayout container, AdLoadCallback callback) {
        if (!SdkInitHelper.isInited()) {
            Lg.e("loadInterstitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        // Besides the slot values, the banner config takes the record's location, height and
        // width.
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTBannerConfig(activity, activity, container,
                advertModel.getAdvert_param_1(), advertModel.getAid(), advertModel.getAdvert_location(), advertModel.getHeight(), advertModel.getWidth());

        // The banner listener only logs its events, so the callback passed to this method is not
        // called from here.
        AdLoader.get().loadAdv(ttAdvConfig, new TTBannerListener() {
            @Override
            public void onDisLike(String data) {
                Lg.e("dialike :" + data);
            }

            @Override
            public void onAdClicked(int type) {
                Lg.d("onAdClicked() ");
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdClose() {
                Lg.d("onAdClose() ");
            }

            @Override
            public void onError(int errorCode, String msg) {
                Lg.error(errorCode, msg);
            }
        });
    }

    private void showTTFullScreenVideoAd(FragmentActivity activity, AdvertModel advertModel, AdLoadCallback callback) {
        if (!SdkInitHelper.isInited()) {
            Lg.e("loadInterstitialAd ------>穿山甲SDK未初始化，正在进行初始化...");
            SdkInitHelper.init(activity.getApplicationContext(), advertModel.getAdvert_param_0(), AdConfigInit.mPkg);
        }
        // The full-screen video slot comes from advert_param_1 and the record's aid, with no
        // container.
        TTAdvConfig ttAdvConfig = AdConfigInitMgr.get().getTTFullSreenVideoConfig(activity, activity,
                advertModel.getAdvert_param_1(), advertModel.getAid());
        AdLoader.get().loadAdv(ttAdvConfig, new TTFullScreenListener() {
            @Override
            public void onAdClicked(int type) {
                Lg.d("onAdClicked() ");
            }

            @Override
            public void onAdSkip() {
                // Skip is only logged, under the click message; the request ends on close or
                // error.
                Lg.d("onAdClicked() ");
            }

            @Override
            public void onAdClose() {
                Lg.d("onAdClose() ");
                // Closing the video ends the request with onOver, whether or not it was watched to
                // the end.
                if (callback != null) {
                    callback.onOver();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Lg.error(errorCode, msg);
                // A load or playback error also ends the request with onOver, so the caller
                // continues the same way as after a close.
                if (callback != null) {
                    callback.onOver();
                }
            }
        });
    }
}
