/*
 * Keeps one boolean flag under the key "GrantPerssiom" in the context's default shared
 * preferences, with one getter and one setter.
 */
package tino.learn.tino_unilibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static boolean getGrantPerssiom(Context context) {
        // Returns true until a value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("GrantPerssiom", true);
    }

    public static void setGrantPerssiom(Context context, boolean grant) {
        // apply() writes to disk in the background and reports no failure.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("GrantPerssiom", grant).apply();
    }
}
