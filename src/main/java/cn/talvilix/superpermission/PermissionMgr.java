package cn.talvilix.superpermission;

import android.Manifest;
import android.content.Intent;

import cn.talvilix.superpermission.permission.PermissionRUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent runtime-permission request: permission names or the group "STORAGE", a description
 * shown while the system prompt is up, and a callback. The caller hands in no Activity, so the
 * prompt is asked from PermissionActivity.
 */
public class PermissionMgr {
    private static final String STORAGE = "STORAGE";

    /**
     * The request PermissionActivity answers; one at a time.
     */
    static PermissionMgr sPending;

    final String[] mPermissions;
    String mDesc;
    private SimpleCallback mCallback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionMgr(String[] permissions) {
        mPermissions = permissions;
    }

    public static boolean hasPermissions(String... permissions) {
        return PermissionRUtil.hasPermissions(permissions);
    }

    /**
     * "STORAGE" stands for the read and write external-storage permissions; other names pass
     * through.
     */
    public static PermissionMgr permission(String... permissionsOrGroups) {
        // "STORAGE" expands to two entries, so ("STORAGE", CAMERA) gives three permissions;
        // duplicates are kept as given.
        List<String> permissions = new ArrayList<>();
        for (String name : permissionsOrGroups) {
            if (STORAGE.equals(name)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                permissions.add(name);
            }
        }
        return new PermissionMgr(permissions.toArray(new String[0]));
    }

    public PermissionMgr setDesc(String desc) {
        mDesc = desc;
        return this;
    }

    public PermissionMgr callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        // When every permission is already held, the callback runs at once on the calling thread
        // and no screen is started.
        if (hasPermissions(mPermissions)) {
            if (mCallback != null) {
                mCallback.onGranted();
            }
            return;
        }
        // One slot only: a second request() before PermissionActivity reads this one replaces it,
        // and the first callback is then never called.
        sPending = this;
        Intent intent = new Intent(SuperPermission.getApp(), PermissionActivity.class);
        // NEW_TASK is needed because the Application context, not an Activity, starts the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SuperPermission.getApp().startActivity(intent);
    }

    /**
     * Without a callback the result is dropped.
     */
    void onResult(boolean granted) {
        if (mCallback == null) {
            return;
        }
        if (granted) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied();
        }
    }
}
