/*
 * Maps a config's ad type to a new loader through one lazily created shared producer. Feed
 * requests get a single-ad loader when a container is set and a list loader otherwise, and any
 * type without a case yields null.
 */
package cn.vellavex.ttlib.factory;

import cn.vellavex.ttlib.config.ConstantConfig.AdTypes;
import cn.vellavex.ttlib.params.TTAdvConfig;

/**
 * @describe 广告工厂
 */

public class AdFactoryProducer {

    private AdFactoryProducer() {

    }

    public static AdFactoryProducer get() {
        // The nested Holder class is initialized on first access, so the instance is created once,
        // on the first call to get.
        return Holder.instance;
    }

    public TTAdvInterface getAdvFactory(TTAdvConfig config) {
        TTAdvInterface advInterface = null;
        switch (config.getType()) {
            case AdTypes.AD_TYPE_SPLASH:
                advInterface = new TTSplashAdv(config);
                break;
            case AdTypes.AD_TYPE_INTERSITITIAL:
                advInterface = new TTInterstitialAdv(config);
                break;
            case AdTypes.AD_TYPE_REWOARD:
                advInterface = new TTRewardAdv(config);
                break;
            case AdTypes.AD_TYPE_FULLSCREEN:
                advInterface = new TTFullScreenAdv(config);
                break;
            case AdTypes.AD_TYPE_FEED:
                // A non-null container selects TTFeedSingleAdv; without one, TTFeedListAdv is
                // used.
                advInterface = config.getAdContainer() != null ? new TTFeedSingleAdv(config) : new TTFeedListAdv(config);
                break;
            case AdTypes.AD_TYPE_BANNER:
                advInterface = new TTBannerAdv(config);
                break;
            case AdTypes.AD_TYPE_NEW_INTERSITITAL:
                advInterface = new TTNewInterstitialAdv(config);
                break;
            default:
                break;
        }
        // Null for unknown types, so the result has to be checked before loadCallback is called on
        // it.
        return advInterface;
    }

    private static class Holder {
        private static AdFactoryProducer instance = new AdFactoryProducer();
    }
}
