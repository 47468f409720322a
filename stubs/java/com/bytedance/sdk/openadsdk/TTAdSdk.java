/*
 * Stand-in for the Pangle/CSJ ad SDK (not served by any registry): entry point. Keeps the config
 * given to init, reports start's result on the main thread and hands out the ad manager, which
 * works before init as the app expects.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class TTAdSdk {

    static final String TAG = "TTAdSdk";

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig sConfig;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNativeStandIn(context);
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // The stand-in needs no runtime permission.
        }
    };

    private TTAdSdk() {
    }

    /** May be called again: the last config wins. */
    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        Log.d(TAG, "init, appId = " + (config == null ? null : config.getAppId()));
    }

    /** Succeeds once init has been given an app id; the result is posted to the main thread. */
    public static void start(final Callback callback) {
        final TTAdConfig config = sConfig;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (config == null || TextUtils.isEmpty(config.getAppId())) {
                    // 40009 is the SDK's "invalid app id" code.
                    callback.fail(40009, "appId is empty, call init first");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
