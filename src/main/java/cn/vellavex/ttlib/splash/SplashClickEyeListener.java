package cn.vellavex.ttlib.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏点击眼回收: listens for the splash ad's click-eye. CSJSplashAd.SplashClickEyeListener
 * declares no event (the ad SDK shows no click-eye window), so there is nothing to handle here.
 */
public class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

    /**
     * The arguments are not stored, so the listener holds no activity or views.
     */
    public SplashClickEyeListener(Activity activity, CSJSplashAd splashAd, ViewGroup splashContainer,
                                  View splashView, boolean isSplashClickEye) {
    }
}
