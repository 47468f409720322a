/*
 * Checks runtime permissions through ContextCompat and opens the app's system settings page. A
 * permission counts as lacking only when the check returns PERMISSION_DENIED. The two GDT methods
 * test the same fixed list of four phone, location and storage permissions: one collects every
 * missing entry, and the other stops at the first. gotoAppDetailIntent sends the user to settings
 * to grant what was refused.
 */
package cn.vellavex.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck {
    /**
     * Returns true at the first denied permission. An empty array yields false.
     */
    public static boolean lacksPermissions(Context context, String[]permissions) {

        for (String permission : permissions) {
            if (lacksPermission(context,permission)) {
                Lg.e("TAG", "-------没有开启权限");
                return true;
            }
        }
        Lg.e("TAG", "-------权限已开启");
        return false;
    }

    // 判断是否缺少权限
    public static boolean lacksPermission(Context context,String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }



    /**
     * Returns the denied permissions in array order; for example, if only location is denied, the
     * list has one entry. An empty list means all four are granted.
     */
    public static List<String> getGDTlacksPermissions(Context context) {
        String[] GDT_PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,//获取手机信息
                Manifest.permission.ACCESS_FINE_LOCATION,//获取地理位置信息，包括基站、GPS
                Manifest.permission.READ_EXTERNAL_STORAGE,//读外置存储器信息
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        List<String> list = new ArrayList<String>();
        for (int i=0;i<GDT_PERMISSIONS.length;i++){
            String permission =GDT_PERMISSIONS[i];
            if (lacksPermission(context,permission)) {
                Lg.e("TAG", "-------没有开启权限");
                list.add(permission);
            }
        }
        Lg.e("TAG", "-------权限已开启");
        return list;
    }

    public static boolean isGDTLacksPermissions(Context context) {
        String[] GDT_PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,//获取手机信息
                Manifest.permission.ACCESS_FINE_LOCATION,//获取地理位置信息，包括基站、GPS
                Manifest.permission.READ_EXTERNAL_STORAGE,//读外置存储器信息
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        for (int i=0;i<GDT_PERMISSIONS.length;i++){
            String permission =GDT_PERMISSIONS[i];
            if (lacksPermission(context,permission)) {
                Lg.e("TAG", "-------没有开启权限");
                return true;
            }
        }
        Lg.e("TAG", "-------权限已开启");
        return false;
    }

    public static void gotoAppDetailIntent(Context context) {
        //引导用户到设置中去进行设置
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
