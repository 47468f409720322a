package cn.vellavex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.vellavex.online.util.FakeDeviceUtil;

/**
 * Device helpers of the ad library: the per-install id, installed apps and the app store.
 */
public class Fhad_DeviceUtil {

    public static String getDeviceId(Context context) {
        return FakeDeviceUtil.getDeviceId(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only check that the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of appPackage in the store app marketPackage. */
    public static void openMarket(Context context, String marketPackage, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // Only that store may handle the link; if it is missing, nothing opens and the error is
        // only logged.
        intent.setPackage(marketPackage);
        // Needed when context is not an Activity, which has no task to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Lg.e("Fhad_DeviceUtil", "openMarket: " + e.getMessage());
        }
    }
}
