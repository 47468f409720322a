package cn.vellavex.ttlib.splash;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import cn.vellavex.util.Lg;

/**
 * Turns the splash ad's events into the loader's CardCallback: shown → onShow(); closed with type 1
 * (skip) or 2 (countdown over) → onClosed(type); a click → onClosed(3), and the splash goes on.
 * The click-eye is SplashClickEyeListener's part, so the activity and the flag are not needed here.
 */
public class TTSplashAdListener implements CSJSplashAd.SplashAdListener {

    private static final String TAG = "TTSplashAdListener";

    public interface CardCallback {
        void onShow();

        void onError(String msg);

        void onClosed(int closeType);
    }

    private final CardCallback mCallback;

    /**
     * Neither activity nor isSplashClickEye is kept; only the callback is stored.
     */
    public TTSplashAdListener(Activity activity, boolean isSplashClickEye, CardCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        Lg.d(TAG, "onSplashAdShow()");
        // With no callback, every event is only logged.
        if (mCallback != null) {
            mCallback.onShow();
        }
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        Lg.d(TAG, "onSplashAdClick()");
        if (mCallback != null) {
            // A click is reported as close type 3, apart from the close types 1 and 2, although
            // the splash itself keeps showing.
            mCallback.onClosed(3);
        }
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        Lg.d(TAG, "onSplashAdClose(), closeType = " + closeType);
        if (mCallback != null) {
            // The close type is passed through unchanged.
            mCallback.onClosed(closeType);
        }
    }
}
