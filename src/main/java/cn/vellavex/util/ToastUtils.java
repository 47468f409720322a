/*
 * Plain Toast helpers with no try/catch, so exceptions from Toast.makeText or show reach the
 * caller.
 */
package cn.vellavex.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
