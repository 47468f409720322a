/*
 * Returns a random UUID made on the first call and saved in the private "device_id" preferences,
 * so later calls in the same install get that same string.
 */
package cn.vellavex.online.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class FakeDeviceUtil {

    public static String getDeviceId(Context context) {
        String myDeviceId = context.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("my_device_id", null);
        if (TextUtils.isEmpty(myDeviceId)) {
            myDeviceId = UUID.randomUUID().toString();
            context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().putString("my_device_id", myDeviceId).apply();
        }
        return myDeviceId;
    }


}
