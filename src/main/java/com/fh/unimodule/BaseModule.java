/*
 * Base for uni-app modules that hands Android permission results to EasyPermissions, which then
 * calls this class's granted or denied handler; both handlers here only log.
 */
package com.fh.unimodule;

import android.content.Context;
import android.util.Log;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseModule extends UniModule implements EasyPermissions.PermissionCallbacks {
    protected final String TAG = "BaseModule";
    private final Context mContext = null;

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "已授权");
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.i(TAG, "已拒绝");
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the super call; EasyPermissions sorts the results and calls
        // onPermissionsGranted and/or onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
