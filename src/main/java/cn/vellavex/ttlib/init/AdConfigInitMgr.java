/*
 * Builds TTAdvConfig objects for each ad format from one shared instance. Every method starts a
 * fresh TTAdvConfig.Builder and sets an AdTypes constant along with the context, activity,
 * position id and index id. It then adds that format's own container and size values and returns
 * the result of builder(). The manager has no fields, so calls don't affect each other and no call
 * order is needed.
 */
package cn.vellavex.ttlib.init;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.params.TTAdvConfig;

/**
 * Describe :广告配置构建类
 */

public class AdConfigInitMgr {



    /**
     * Private, so the only instance is the one Holder creates.
     */
    private AdConfigInitMgr() {

    }

    /**
     * Holder idiom: the JVM creates the instance the first time get() touches this class, lazily
     * and only once, and class initialization makes this thread safe.
     */
    private static class Holder {
        private static AdConfigInitMgr instance = new AdConfigInitMgr();
    }

    /**
     * Returns the same instance on every call.
     */
    public static AdConfigInitMgr get() {
        return AdConfigInitMgr.Holder.instance;
    }


    //自渲染开屏
    public TTAdvConfig getTTSplashConfig(Context context,
                                         FragmentActivity activity,
                                         ViewGroup adContainer,
                                         String posId,
                                         String indexId,
                                         boolean isOpenEye,
                                         boolean isFullMode,
                                         float bottomExtHight) {
       // Self-rendered splash: it takes the caller's container, click-eye flag, full-mode flag and
       // bottom view height, and sets no fixed width or height.
       return new TTAdvConfig.Builder().setType(AdTypes.AD_TYPE_SPLASH)
                .setAdContainer(adContainer)
                .setContext(context)
                .setActivity(activity)
                .setSplashClickEye(isOpenEye)
                .setFullMode(isFullMode)
                .setBottomViewHieght(bottomExtHight)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }
    //模板渲染开屏
    public TTAdvConfig getTTSplashConfigOld(Context context,
                                            FragmentActivity activity,
                                            ViewGroup container,
                                            String posId,
                                            String indexId) {
        // Template splash uses a fixed 1080 by 1920 size instead of caller-given dimensions, and
        // it takes no full-mode or click-eye options.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_SPLASH)
                .setAdContainer(container)
                .setWidth(1080).setHeight(1920)
                .setContext(context)
                .setActivity(activity)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }


    //  插屏
    public TTAdvConfig getTTInterstitialConfig(Context context,
                                               FragmentActivity activity,
                                               String posId,
                                               String indexId) {
        // Interstitial takes no container or size, and it differs from the new interstitial only
        // in its AdTypes constant.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_INTERSITITIAL)
                .setPosId(posId)
                .setActivity(activity)
                .setContext(context)
                .setIndexId(indexId)
                .builder();
    }
    //  新插屏
    public TTAdvConfig getTTNewIntersitialConfig(Context context,
                                               FragmentActivity activity,
                                               String posId,
                                               String indexId) {
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_NEW_INTERSITITAL)
                .setPosId(posId)
                .setContext(context)
                .setActivity(activity)
                .setIndexId(indexId)
                .builder();
    }

    //  激励视频
    public TTAdvConfig getTTRewardConfig(Context context,
                                         FragmentActivity activity,
                                         String posId,
                                         String indexId) {
        // Reward video, like full-screen video, needs only the context, activity and the two ids.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_REWOARD)
                .setActivity(activity)
                .setContext(context)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }
    //  Banner广告
    public TTAdvConfig getTTBannerConfig(Context context,
                                               FragmentActivity activity,
                                               FrameLayout      adContainer,
                                               String posId,
                                               String indexId,
                                               int hight,
                                               int width){
        // The argument order here is height then width, the reverse of getTTFeedConfig.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_BANNER)
                .setActivity(activity)
                .setAdContainer(adContainer)
                .setContext(context)
                .setHeight(hight)
                .setWidth(width)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }
    //  Banner广告
    public TTAdvConfig getTTBannerConfig(Context context,
                                             FragmentActivity activity,
                                             FrameLayout      adContainer,
                                             String posId,
                                             String indexId,
                                             String bannerParams,
                                             int hight,
                                             int width){
        // Same as the other banner overload, plus the bannerParams string, which is handed to the
        // Builder as given.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_BANNER)
                .setActivity(activity)
                .setAdContainer(adContainer)
                .setContext(context)
                .setBannerParams(bannerParams)
                .setHeight(hight)
                .setWidth(width)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }
    //  信息流
    public TTAdvConfig getTTFeedConfig(Context context,
                                         FragmentActivity activity,
                                         FrameLayout      adContainer,
                                         String posId,
                                         String indexId,
                                         int width,
                                         int hight,
                                         int adCount){
        // Feed takes width before height, unlike the banner methods, so swapped int arguments
        // compile without error and give a transposed size.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_FEED)
                .setActivity(activity)
                .setAdContainer(adContainer)
                .setContext(context)
                .setAdCount(adCount)
                .setHeight(hight)
                .setWidth(width)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }

    //全屏视频
    public TTAdvConfig getTTFullSreenVideoConfig(Context context,
                                                 FragmentActivity activity,
                                                 String posId,
                                                 String indexId) {
        // Full-screen video sets nothing beyond the type, context, activity and ids.
        return new TTAdvConfig.Builder()
                .setType(AdTypes.AD_TYPE_FULLSCREEN)
                .setContext(context)
                .setActivity(activity)
                .setPosId(posId)
                .setIndexId(indexId)
                .builder();
    }


}
