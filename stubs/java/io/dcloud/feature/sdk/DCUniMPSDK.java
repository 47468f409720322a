/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk), which no registry serves: a plain
 * replacement that lets the app's code run. It opens a mini program as a plain screen
 * (DCUniMPTopActivity0) with no JS in it; the start and tests act for the mini program through
 * the UniMP that openUniMP returns (getCurrentUniMP()).
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class DCUniMPSDK {
    private static final String TAG = "DCUniMPSDK";
    private static final DCUniMPSDK sInstance = new DCUniMPSDK();

    private volatile boolean mInitialized;
    private volatile IOnUniMPEventCallBack mEventCallBack;
    private volatile IUniMPOnCloseCallBack mCloseCallBack;
    private volatile UniMP mCurrent;

    /** Told once initialize has finished. */
    public interface InitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public static DCUniMPSDK getInstance() {
        return sInstance;
    }

    /** Initialized before it returns, then calls back with true. */
    public void initialize(Context context, DCSDKInitConfig config, InitCallback callback) {
        mInitialized = true;
        Log.d(TAG, "initialize " + config);
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public boolean isInitialize() {
        return mInitialized;
    }

    /**
     * Starts the mini program's screen and returns its handle. An uninitialized SDK only logs it.
     */
    public IUniMP openUniMP(Context context, String appid) {
        if (!mInitialized) {
            Log.w(TAG, "openUniMP before initialize: " + appid);
        }
        UniMP uniMP = new UniMP(appid);
        mCurrent = uniMP;
        Intent intent = new Intent(context, DCUniMPTopActivity0.class);
        intent.putExtra(DCUniMPTopActivity0.EXTRA_APPID, appid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return uniMP;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        mEventCallBack = callBack;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        mCloseCallBack = callBack;
    }

    /** The mini program opened last (it may have closed since), or null. */
    public UniMP getCurrentUniMP() {
        return mCurrent;
    }

    /** Hands an event from the mini program to the app's event callback, on the main thread. */
    void dispatchEvent(String appid, String event, Object data, DCUniMPJSCallback callback) {
        runOnMain(() -> {
            IOnUniMPEventCallBack callBack = mEventCallBack;
            if (callBack == null) {
                Log.w(TAG, "no event callback for " + event);
                return;
            }
            callBack.onUniMPEventReceive(appid, event, data, callback);
        });
    }

    /** Tells the app's close callback, on the main thread. */
    void dispatchClose(String appid) {
        runOnMain(() -> {
            IUniMPOnCloseCallBack callBack = mCloseCallBack;
            if (callBack != null) {
                callBack.onClose(appid);
            }
        });
    }

    /** Runs at once on the main thread, else posts to it. */
    static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
