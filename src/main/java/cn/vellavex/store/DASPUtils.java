/*
 * Keeps app flags such as privacy consent, login, VIP, ad switches and a first-launch value in one
 * private SharedPreferences file. Each typed getter and setter logs its value and goes through the
 * generic put and get. Those pick the SharedPreferences method from the runtime type of the value
 * or of the default, so a key must be read with a default of the same type it was written with.
 * Writes end in SharedPreferencesCompat.apply, which calls Editor.apply through reflection and
 * falls back to commit.
 */
package cn.vellavex.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.vellavex.util.Lg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DASPUtils {
    private static final String TAG = "DASPUtils";

    /**
     * All keys here share this one private preferences file, so key names must stay unique within
     * it.
     */
    private static final String FILE_NAME = "fanghe_launch_data";

    // 是否同意隐私协议
    public static final String IS_YES_PRIVATE = "is_yes_privte";
    // 用户是否登录了
    public static final String LOGIN_STATUS = "login_status";
    // 用户是否是vip会员
    public static final String VIP_STATUS = "vip_status";
    // vip用户是否显示开屏广告
    public static final String VIP_OPEN_ADV_STATUS = "vip_open_adv_status";
    // vip用户是否其他全局广告
    public static final String VIP_OTHER_ADV_STATUS = "vip_other_adv_status";
    // 启动次数
    public static final String LAUNCH_NUM = "Launch_num";
    // 是否是第一次启动
    public static final String IS_FIRST = "is_first";
    // 是自显示启动广告
    public static final String IS_SHOW_OPENAD = "is_show_open_ad";


    public static boolean getPolicyAgreement(Context context) {
        // Unlike the other flags, this one defaults to true. True means the consent dialog is
        // still to show; false is stored once the user agrees.
        boolean status = (Boolean) get(context, IS_YES_PRIVATE, true);
        Lg.d(TAG, "getPolicyAgreement(), status = " + status);
        return status;
    }

    public static void setPolicyAgreement(Context context, boolean status) {
        Lg.d(TAG, "setPolicyAgreement(), status = " + status);
        put(context, IS_YES_PRIVATE, status);
    }

    //--------------------
    public static boolean getLoginStatus(Context context) {
        // Defaults to false until setLoginStatus stores a value; the cast unboxes the Boolean
        // returned by get.
        boolean status = (Boolean) get(context, LOGIN_STATUS, false);
        Lg.d(TAG, "getLoginStatus(), status = " + status);
        return status;
    }

    public static void setLoginStatus(Context context, boolean status) {
        Lg.d(TAG, "setLoginStatus(), status = " + status);
        put(context, LOGIN_STATUS, status);
    }

    //--------------------
    public static boolean getVipStatus(Context context) {
        boolean status = (Boolean) get(context, VIP_STATUS, false);
        Lg.d(TAG, "getVipStatus(), status = " + status);
        return status;
    }

    public static void setVipStatus(Context context, boolean status) {
        Lg.d(TAG, "setVipStatus(), status = " + status);
        put(context, VIP_STATUS, status);
    }

    //--------------------
    public static boolean getVipOpenAdvStatus(Context context) {
        boolean status = (Boolean) get(context, VIP_OPEN_ADV_STATUS, false);
        Lg.d(TAG, "getVipOpenAdvStatus(), status = " + status);
        return status;
    }

    public static void setVipOpenAdvStatus(Context context, boolean status) {
        Lg.d(TAG, "setVipOpenAdvStatus(), status = " + status);
        put(context, VIP_OPEN_ADV_STATUS, status);
    }

    //--------------------
    public static boolean getVipOtherAdvStatus(Context context) {
        boolean status = (Boolean) get(context, VIP_OTHER_ADV_STATUS, false);
        Lg.d(TAG, "getVipOtherAdvStatus(), status = " + status);
        return status;
    }

    public static void setVipOtherAdvStatus(Context context, boolean status) {
        Lg.d(TAG, "setVipOtherAdvStatus(), status = " + status);
        put(context, VIP_OTHER_ADV_STATUS, status);
    }

    //--------------------
    public static int getIsFirst(Context context) {
        // Reads an int that defaults to 0 when nothing is stored; if IS_FIRST was ever written
        // with another type, getInt throws ClassCastException.
        int status = (Integer) get(context, IS_FIRST, 0);
        Lg.d(TAG, "getIsFirst(), status = " + status);
        return status;
    }

    /**
     * Stores any int as given; getIsFirst returns it back unchanged.
     */
    public static void setIsFirst(Context context, int times) {
        Lg.d(TAG, "getIsFirst(), times = " + times);
        put(context, IS_FIRST, times);
    }

    //--------------------
    public static void setIsShowOpenad(Context context, boolean status) {
        Lg.d(TAG, "setIsShowOpenad(), status = " + status);
        put(context, IS_SHOW_OPENAD, status);
    }

    public static boolean isShowOpenad(Context context) {
        // Defaults to false, so this reports false until setIsShowOpenad(context, true) has run.
        boolean status = (Boolean) get(context, IS_SHOW_OPENAD, false);
        Lg.d(TAG, "isShowOpenad(), status = " + status);
        return status;
    }


    /**
     * Chooses the Editor method from the value's runtime type: String, Integer, Boolean, Float and
     * Long are stored natively, and anything else is stored as its toString() text, so get can
     * only read it back with a String default.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            editor.putString(key, object.toString());
        }
        // Each put opens its own editor and writes one key, so several puts make several separate
        // writes.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存数据的方法，我们根据默认值的类型判断是何种类型
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The default's type picks the reader: get(ctx, k, 0) calls getInt and returns an Integer,
        // get(ctx, k, false) calls getBoolean; a stored value of another type makes
        // SharedPreferences throw ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, ((Integer) defaultObject).intValue());
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, ((Boolean) defaultObject).booleanValue());
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, ((Float) defaultObject).floatValue());
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, ((Long) defaultObject).longValue());
        } else {
            // Returns null without reading the file, so a caller must not unbox this result.
            return null;
        }
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used and reused for every write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // Returns null if Editor has no public apply(), which makes apply below use commit
                // instead.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply() updates the in-memory values at once and writes to disk in the
                    // background, with no result.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply was not found or the reflective call threw; commit() writes
            // synchronously and its boolean result is dropped.
            editor.commit();
        }
    }
}
