package cn.vellavex.ttlib.splash;

import android.content.Context;

/**
 * Messages of the splash loader. Like cn.vellavex.util.TToast, no toast is shown: the message only
 * goes to the error log.
 */
public class TToast {

    public static void show(Context context, String msg) {
        // This only forwards, so both TToast classes behave the same.
        cn.vellavex.util.TToast.show(context, msg);
    }
}
