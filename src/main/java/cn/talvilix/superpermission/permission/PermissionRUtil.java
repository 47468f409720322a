/*
 * Decides whether the app may read and write shared storage and, when it may not, asks for that
 * access in a way that depends on the Android version. On R and above it needs all-files access. A
 * NotifyDialog explains why, its confirm button opens the system all-files settings screen, and
 * dismissing it records a denial time that blocks further prompts for 48 hours. From M up to Q it
 * hands the read and write storage permissions to PermissionMgr's runtime request, and below M it
 * treats storage as granted. The explanation text lives in the static permissionStr, so each
 * request overwrites it before any dialog reads it.
 */
package cn.talvilix.superpermission.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.talvilix.superpermission.PermissionMgr;
import cn.talvilix.superpermission.R;
import cn.talvilix.superpermission.SuperPermission;
import cn.talvilix.superpermission.ui.NotifyDialog;
import cn.talvilix.superpermission.ui.SynNotifyDialog;
import cn.talvilix.superpermission.util.SharePerfenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionRUtil {

    private static final String TAG = "PermissionRUtil";
    /**
     * Request codes passed to startActivityForResult. Callers match them in onActivityResult to
     * tell a return from the all-files screen (19528) apart from a return from the app details
     * screen (19529).
     */
    public static final int ALL_FILE_SETTING_REQUEST_CODE = 19528;
    public static final int SETTING_MANUAL_REQUEST_CODE = 19529;
    /**
     * Dialog text set at the start of every requestPermissions call and read later by the dialog
     * helpers. It is shared by all callers, so the most recent request's text wins.
     */
    private static String permissionStr;
    /**
     * Holds the last SynNotifyDialog created by synNotifyAndRequest, so it can be reached after it
     * is shown.
     */
    private static SynNotifyDialog synNotifyDialog;

    //检测存储权限
    public static boolean checkPermissions() {
        // On R and above only all-files access counts. Below M, storage permissions are granted at
        // install time, so the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionMgr.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return true;
        }
    }

    //检测存储权限
    public static boolean checkStorePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionMgr.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return true;
        }
    }

    /**
     * Calls onGranted when storage is already held or the SDK is below M, and calls onDenied on R
     * and above only while the 48-hour quiet period is active. On R and above with no quiet period
     * it only shows the dialog and calls neither method, so the caller must recheck when
     * ALL_FILE_SETTING_REQUEST_CODE comes back. The callback may be null.
     */
    public static void requestPermissions(Activity activity, String desc, final PermissionMgr.SimpleCallback callback) {
        // Formatted before the version check so the dialog shown later reads the right text. The M
        // up to Q path ignores it and formats its own template instead.
        permissionStr = activity.getResources().getString(R.string.permission_r_notify_add, desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //先判断有没有权限
            if (Environment.isExternalStorageManager()) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                //该类型权限先检测，然后根据引导开启
                if (checkIsPermissionRequestPermitted()) {//需要引导
                    // No callback method is called on this path. The result comes only through
                    // onActivityResult after the settings screen closes.
                    checkNotifyAndRequest(activity);
                } else if (callback != null) {
                    callback.onDenied();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有权限
            if (PermissionMgr.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                // From M up to Q the runtime permission flow takes over, and callback is handed on
                // so PermissionMgr reports the result.
                String notify = activity.getResources().getString(R.string.permission_notify_add, desc);
                PermissionMgr.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDesc(notify)
                        .callback(callback)
                        .request();
            }
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Fragment form of the request above. The dialog is centred instead of at the bottom, and the
     * settings screen is started from the fragment, so the fragment's onActivityResult receives
     * the request code.
     */
    public static void requestPermissions(final Fragment fragment, String desc, final PermissionMgr.SimpleCallback callback) {
        // Read only on the M up to Q path, to load the notify text.
        final Activity activity = fragment.getActivity();
        permissionStr = fragment.getResources().getString(R.string.permission_r_notify_add, desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //先判断有没有权限
            if (Environment.isExternalStorageManager()) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                //该类型权限先检测，然后根据引导开启
                if (checkIsPermissionRequestPermitted()) {//需要引导
                    checkNotifyAndRequest(fragment);
                } else if (callback != null) {
                    callback.onDenied();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有权限
            if (PermissionMgr.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                String notify = activity.getResources().getString(R.string.permission_notify_add, desc);
                PermissionMgr.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDesc(notify)
                        .callback(callback)
                        .request();
            }
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Uses the default explanation string as desc, which is then formatted into the
     * permission_r_notify_add template.
     */
    public static void requestPermissions(Activity activity, final PermissionMgr.SimpleCallback callback) {
        String text = activity.getResources().getString(R.string.permission_r_notify);
        requestPermissions(activity, text, callback);
    }

    public static void requestPermissions(Fragment fragment, final PermissionMgr.SimpleCallback callback) {
        String text = fragment.getResources().getString(R.string.permission_r_notify);
        requestPermissions(fragment, text, callback);
    }

    /**
     * Returns false only if a MANAGE_EXTERNAL_STORAGE denial was recorded within the last 48
     * hours. An empty record, or a record without that key, allows the prompt.
     */
    private static boolean checkIsPermissionRequestPermitted() {
        Map<String, Long> deniedRecord = SharePerfenceUtil.getPermissionDeniedRecord();
        boolean isPermitted = true;
        for (Map.Entry<String, Long> entry : deniedRecord.entrySet()) {
            String key = entry.getKey();
            Log.w(TAG, "checkIsPermissionRequestPermitted(), key = " + key);
            // The key comparison ignores case. The first matching entry decides the result and
            // ends the loop.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equalsIgnoreCase(key)) {
                long currTime = System.currentTimeMillis();
                // 48 hours is 1000 * 3600 * 48 = 172,800,000 ms, which fits in an int. Example: a
                // denial 47 hours ago gives a difference of 169,200,000, so prompting stays
                // blocked, while one 49 hours ago allows it again.
                if (currTime - entry.getValue() <= 1000 * 3600 * 48) {
                    isPermitted = false;
                }
                return isPermitted;
            }
        }
        return isPermitted;
    }

    /**
     * Shows a two-button dialog centred over the fragment. Confirm opens the all-files settings
     * screen and cancel records the denial. It reads permissionStr, so it must run after
     * requestPermissions has set it.
     */
    private static void checkNotifyAndRequest(Fragment fragment) {
        new NotifyDialog.Builder()
                .setContext(fragment.getContext())
                .setContent(permissionStr)
                .setSingle(false)
                .setGravityType(Gravity.CENTER)
                .setCallback(new NotifyDialog.NotifyCallback() {
                    @Override
                    public void onGranted() {
                        startAndroid11StorageSetting(fragment);
                    }

                    @Override
                    public void onDenied() {
                        // Dismissing the explanation dialog starts the 48-hour quiet period
                        // checked by checkIsPermissionRequestPermitted.
                        recordPermissionDenied();
                    }
                }).builder().show();
    }

    /**
     * Activity form with the same text and callbacks, but the dialog is anchored to the bottom of
     * the screen.
     */
    private static void checkNotifyAndRequest(Activity activity) {
        new NotifyDialog.Builder()
                .setContext(activity)
                .setContent(permissionStr)
                .setSingle(false)
                .setGravityType(Gravity.BOTTOM)
                .setCallback(new NotifyDialog.NotifyCallback() {
                    @Override
                    public void onGranted() {
                        startAndroid11StorageSetting(activity);
                    }

                    @Override
                    public void onDenied() {
                        recordPermissionDenied();
                    }
                }).builder().show();
    }

    /**
     * Shows a top-anchored SynNotifyDialog with the current permissionStr and stores it in
     * synNotifyDialog.
     */
    private static void synNotifyAndRequest(Fragment fragment) {
        synNotifyDialog = new SynNotifyDialog.Builder()
                .setContext(fragment.getContext())
                .setContent(permissionStr)
                .builder();
        synNotifyDialog.show();
    }

    private static void synNotifyAndRequest(Activity activity) {
        synNotifyDialog = new SynNotifyDialog.Builder()
                .setContext(activity)
                .setContent(permissionStr)
                .builder();
        synNotifyDialog.show();
    }

    /**
     * Saves the denial under MANAGE_EXTERNAL_STORAGE so that checkIsPermissionRequestPermitted finds it; the
     * timestamp is presumably added by SharePerfenceUtil, because the check reads a Long for each
     * key.
     */
    private static void recordPermissionDenied() {
        // A single-entry list, because only the all-files permission is tracked for the quiet
        // period.
        List<String> deniedPermissions = new ArrayList<>();
        deniedPermissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        SharePerfenceUtil.addermissionDeniedRecord(deniedPermissions);
    }

    /**
     * 开启全部文件访问权限设置
     */
    private static void startAndroid11StorageSetting(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The package: URI sends the settings screen to this app's own entry rather than to the
        // list of all apps.
        intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
        // Started from the fragment so that the fragment's onActivityResult receives
        // ALL_FILE_SETTING_REQUEST_CODE.
        fragment.startActivityForResult(intent, ALL_FILE_SETTING_REQUEST_CODE);
    }

    /**
     * 开启全部文件访问权限设置
     */
    public static void startAndroid11StorageSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, ALL_FILE_SETTING_REQUEST_CODE);
    }

    /**
     * 启动应用设置让用户去进行手动权限设置
     */
    public static void startManualAppSettings(Activity activity) {
        // Opens this app's details page, where the user can turn on permissions refused at
        // runtime. The return arrives with SETTING_MANUAL_REQUEST_CODE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, SETTING_MANUAL_REQUEST_CODE);
    }

    /**
     * 启动应用设置让用户去进行手动权限设置
     */
    public static void startManualAppSettings(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + fragment.getContext().getPackageName()));
        fragment.startActivityForResult(intent, SETTING_MANUAL_REQUEST_CODE);
    }

    /**
     * Below M every permission counts as granted. Otherwise it checks the permission against the
     * application context from SuperPermission.getApp().
     */
    private static boolean isGranted(final String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(SuperPermission.getApp(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike isGranted, it does not treat versions below M as granted, so the answer comes
     * straight from checkSelfPermission.
     */
    public static boolean lackPermission(String permission) {
        return ContextCompat.checkSelfPermission(SuperPermission.getApp(), permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断是否拥有访问系统资源的权限
     *
     * @param permissions 权限数组
     * @return 若拥有所有权限，返回true。否则返回false
     */
    public static boolean hasPermissions(@NonNull final String... permissions) {
        // Stops at the first missing permission. An empty array returns true.
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean lackPermission(String[] permissions) {
        // Returns true as soon as one permission is missing. An empty array returns false, the
        // opposite of hasPermissions on empty input.
        for (String permission : permissions) {
            // 只要有一个权限没有被授予, 则直接返回 true
            if (lackPermission(permission)) { // 没有权限
                Log.e("TAG", "-------没有开启权限");
                return true;
            }
        }
        Log.e("TAG", "-------权限已开启");
        return false;
    }
}
