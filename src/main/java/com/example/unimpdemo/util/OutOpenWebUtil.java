package com.example.unimpdemo.util;

import android.content.Context;
import android.text.TextUtils;

import cn.vellavex.h5lib.web.BannerWebActivity;

/**
 * Opens a link outside the app, in the browser.
 */
public class OutOpenWebUtil {

    public static void openUrl(Context context, String url) {
        // A null or empty url does nothing, and no browser is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BannerWebActivity.openUrlByBrowser(context, url);
    }
}
