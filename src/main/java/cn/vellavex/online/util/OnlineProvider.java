/*
 * A FileProvider subclass that only logs its construction; tryInit logs and calls
 * OnlineServerConfig.isInited, ignoring the result, and getAuthor derives the provider authority
 * from the package name.
 */
package cn.vellavex.online.util;

import android.content.Context;

import androidx.core.content.FileProvider;

import cn.vellavex.online.OnlineServerConfig;
import cn.vellavex.util.Lg;

public class OnlineProvider extends FileProvider {
    private static final String TAG = "OnlineProvider";

    public OnlineProvider() {
        Lg.d(TAG, "OnlineProvider()");
    }

    public static void tryInit(Context context) {
        Lg.d(TAG, "init()");
        OnlineServerConfig.isInited();
    }

    public static String getAuthor(Context context) {
        // Package com.example yields com.example.online.onlineprovider.
        return context.getPackageName() + ".online.onlineprovider";
    }
}
