/*
 * Decides when to ask the ad manager for permissions. init stores which SharedPreferences table
 * and key hold the consent flag, and it must run first; otherwise checkPermission(Context) only
 * shows a toast. checkPermission(Context) inverts that flag and passes it on.
 * checkPermission(Context, boolean) asks at most once per two-day window, timed by a stamp in the
 * "permission" table.
 */
package cn.vellavex.util;

import android.content.Context;
import android.widget.Toast;

import cn.vellavex.ttlib.helper.SdkInitHelper;

/**
 * 权限弹框
 */
public class PermissionTimer {

    private final static String TAG = "PermissionTimer";

    private static boolean isInited;
    private static String TABLE_NAME  = "";
    private static String KEY_VALUE   = "";

    public static void init(String tableName, String show_policy_key) {
        isInited     = true;
        TABLE_NAME   = tableName;
        KEY_VALUE    = show_policy_key;
    }

    /**
     * 根据是否同意了隐私政策, 以及当前的时间, 来进行权限框检测
     */
    public static void checkPermission(Context context) {
        if (!isInited) {
            Toast.makeText(context.getApplicationContext(), "请先使用 PermissionTimer.init()初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is true while the consent is still to give (also when missing), false once agreed.
        boolean need_show_policy = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_VALUE, true);
        Lg.d(TAG, "show_policy_agreed :" + need_show_policy);
        checkPermission(context, !need_show_policy);
    }

    /**
     * 根据是否同意了隐私政策, 以及当前的时间, 来进行权限框检测
     */
    public static void checkPermission(Context context, boolean isAgreePolicy) {
        if (isAgreePolicy) {
            //距上次弹出大于等于2天时, 再次请求权限
            long currentTime = System.currentTimeMillis();
            long lastTime = context.getSharedPreferences("permission", Context.MODE_PRIVATE).getLong("last_adv_permission_time", 0L);
            // A zero stamp means none has been stored yet, so the first agreed call only starts
            // the window and does not ask.
            if (lastTime == 0L) {
                context.getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putLong("last_adv_permission_time", currentTime).commit();
                return;
            }
            long elapsed = currentTime - lastTime;
            // Two days is 172,800,000 ms, which fits in an int. With a stamp at T, a call at T +
            // 47 h does nothing, while one at T + 48 h resets the stamp and asks.
            if (elapsed >= 1000 * 60 * 60 * 24 * 2) {
                context.getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putLong("last_adv_permission_time", currentTime).commit();
                SdkInitHelper.get().getAdManager().requestPermissionIfNecessary(context);
            }
        }
    }

}
