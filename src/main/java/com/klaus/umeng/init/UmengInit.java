package com.klaus.umeng.init;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics in two steps: the pre-init at start-up only keeps the key and channel, and nothing is
 * collected until the user has agreed to the policy and initUmengSdk starts the analytics.
 */
public class UmengInit {

    private static String appKey;
    private static String channel;

    /**
     * context is unused; only the key and channel are kept.
     */
    public static void preInitUmengSdk(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void initUmengSdk(Context context) {
        // Without the pre-init, key and channel are null here; the application context keeps no
        // activity referenced.
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(context.getApplicationContext(), appKey, channel));
    }
}
