/*
 * Toast and debug-log helpers. Each Toast call sits in a catch of Throwable, so any failure while
 * building or showing it is ignored and the caller carries on. The showLog variants forward to
 * Lg.d, using this class's TAG unless a tag is given.
 */
package cn.vellavex.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static final String TAG = "ToastUtil";

    public static void s(Context context, String text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
        }
    }

    public static void l(Context context, String text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }

    public static void error(Context context, int code, String msg) {
        try {
            String text = "onError(), code:" + code + ", msg :" + msg;
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
        }
    }

    /**
     * The Context is not used. Only the message reaches Lg.d.
     */
    public static void showLog(Context context, String msg) {
        Lg.d(TAG, msg);
    }

    public static void showLog(String msg) {
        Lg.d(TAG, msg);
    }

    public static void showLog(String tag, String msg) {
        Lg.d(tag, msg);
    }

}
