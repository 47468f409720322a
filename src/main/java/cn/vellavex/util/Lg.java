package cn.vellavex.util;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJAdError;

/**
 * Log wrapper of the ad library: d = debug, e = error, error = an ad SDK error code with its message.
 */
public class Lg {

    private static final String TAG = "Lg";

    public static void d(String msg) {
        // String.valueOf logs a null message as "null", because Log rejects a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Debug-only error: logged at debug level under the caller's tag. */
    public static void de(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Always logged at error level under the "Lg" tag.
     */
    public static void error(int code, String msg) {
        Log.e(TAG, "code = " + code + ", msg = " + msg);
    }

    /**
     * err must not be null.
     */
    public static void error(CSJAdError err) {
        error(err.getCode(), err.getMsg());
    }
}
