/*
 * Stand-in for the Pangle/CSJ ad SDK: the ad manager, from TTAdSdk.getAdManager().
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    /** Returns a loader whose answers are posted to the main thread. Works without init. */
    TTAdNative createAdNative(Context context);

    /** Nothing to ask for in the stand-in. */
    void requestPermissionIfNecessary(Context context);
}
