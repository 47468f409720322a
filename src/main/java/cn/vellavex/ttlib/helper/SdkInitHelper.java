/*
 * Starts the ad SDK and keeps its TTAdManager behind a lazily created singleton. init checks the
 * static sInit flag and delegates to doInit. doInit hands a config from buildConfigs to
 * TTAdSdk.init and then starts the SDK asynchronously. The start callback sets sInit to true on
 * success and false on failure, so isInited reflects the last reported outcome.
 */
package cn.vellavex.ttlib.helper;

import android.content.Context;

import cn.vellavex.ttlib.permission.PermissionContorller;
import cn.vellavex.util.Lg;
import cn.vellavex.util.TToast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkInitHelper {

    /**
     * Written only from the start callback, so it stays false between doInit and that callback; an
     * init call made in that window runs doInit again.
     */
    private static boolean sInit = false;
    private static final String TAG = "SdkInitHelper";
    /**
     * Fetched once, when the singleton is created on the first get() call, whether or not init has
     * run.
     */
    private TTAdManager mTTAdManager = TTAdSdk.getAdManager();

    // 静态内部类实现单例模式
    private static class Holder {
        private static SdkInitHelper instance = new SdkInitHelper();
    }

    public static SdkInitHelper get() {
        return Holder.instance;
    }

    /**
     * 返回TTAdManager
     *
     * @return
     */
    public TTAdManager getAdManager() {
        return mTTAdManager;
    }

    public static boolean isInited() {
        return sInit;
    }

    /**
     * 初始化
     * @param context
     */
    public static void init(Context context, String appId, String appName) {
        if (!sInit) {
            doInit(context, appId, appName);
        }
    }

    /**
     * 执行初始化
     *
     * @param context context
     * @param appId   appId
     * @param appName appName
     */
    public static void doInit(final Context context, String appId, String appName) {
        TTAdSdk.init(context, buildConfigs(appId, appName));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Lg.d("initSdk", "csj init success");
                sInit = true;
            }

            @Override
            public void fail(int code, String msg) {
                Lg.d("initSdk", "csj init error, code " + code + ", msg:" + msg);
                // Failure also shows an error through TToast, using the context captured by
                // doInit.
                TToast.showError(context, code, msg);
                sInit = false;
            }
        });
    }

    private static TTAdConfig buildConfigs(String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .titleBarTheme(1)//设置落地页topbar主题色
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .customController(new PermissionContorller())
                .build();
    }

    /**
     * Same settings as buildConfigs except that supportMultiProcess is false.
     */
    private static TTAdConfig buildNewConfigs(String appId, String appName) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .titleBarTheme(1)//设置落地页topbar主题色
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .customController(new PermissionContorller())
                .build();
    }
}
