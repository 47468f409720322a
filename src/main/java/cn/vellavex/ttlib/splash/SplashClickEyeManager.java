package cn.vellavex.ttlib.splash;

import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏点击眼: keeps the splash ad, its view and the splash activity's decor view, so that a
 * click-eye window could be placed over the whole window after the splash activity goes away.
 */
public class SplashClickEyeManager {

    private CSJSplashAd mSplashAd;
    private View mSplashView;
    private View mDecorView;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the single
     * instance lazily and only once, even across threads.
     */
    private static class Holder {
        private static final SplashClickEyeManager instance = new SplashClickEyeManager();
    }

    public static SplashClickEyeManager getInstance() {
        return Holder.instance;
    }

    /**
     * Each call replaces all three together, and nothing here clears them, so the views stay
     * referenced until the next call.
     */
    public void setCSJSplashInfo(CSJSplashAd splashAd, View splashView, View decorView) {
        mSplashAd = splashAd;
        mSplashView = splashView;
        mDecorView = decorView;
    }
}
