package cn.vellavex.h5lib.util;

import android.content.Context;

import cn.vellavex.store.DASPUtils;

public class LoginUtil {

    /**
     * The login flag the app stores when the user signs in (the same flag UniApp.isLogin reads).
     */
    public static boolean isLogin(Context context) {
        // Reads the stored flag on every call; nothing is cached here.
        return DASPUtils.getLoginStatus(context);
    }
}
