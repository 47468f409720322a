package cn.vellavex.ttlib.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import cn.vellavex.util.Lg;

/**
 * 开屏持卡: the splash card that an ad may leave on screen after the splash. CSJSplashAd offers
 * no card, so init only logs and the callback is never called: the splash ends through
 * TTSplashAdListener.
 */
public class SplashCardManager {

    private static final String TAG = "SplashCardManager";

    public interface Callback {
        void onStart();

        void onClose();
    }

    private static class Holder {
        /**
         * The instance is created on the first getInstance call, made thread-safe by class
         * initialisation.
         */
        private static final SplashCardManager instance = new SplashCardManager();
    }

    public static SplashCardManager getInstance() {
        return Holder.instance;
    }

    /**
     * Every argument is ignored, and onStart and onClose never run, so callers must not wait for
     * them.
     */
    public void init(Activity activity, CSJSplashAd splashAd, View splashView, Callback callback) {
        Lg.d(TAG, "init(), no splash card for this ad");
    }
}
