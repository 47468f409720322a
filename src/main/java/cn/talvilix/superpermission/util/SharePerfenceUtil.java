package cn.talvilix.superpermission.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.talvilix.superpermission.SuperPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When each permission was last denied: one preferences file, the permission name as the key and
 * the time of the denial in milliseconds as the value.
 */
public class SharePerfenceUtil {
    private static final String FILE_NAME = "super_permission_denied";

    public static Map<String, Long> getPermissionDeniedRecord() {
        Map<String, Long> record = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // The cast holds only because this file is written with putLong alone; any other value
            // type would throw ClassCastException.
            record.put(entry.getKey(), (Long) entry.getValue());
        }
        return record;
    }

    public static void addermissionDeniedRecord(List<String> permissions) {
        // Every permission of one call gets the same time, and a later denial overwrites the
        // earlier time of that permission.
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs().edit();
        for (String permission : permissions) {
            editor.putLong(permission, now);
        }
        // apply writes to disk in the background, but a read straight after already sees the new
        // values.
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return SuperPermission.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
