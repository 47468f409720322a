/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk.Interface): receives, on the main
 * thread, the events the mini program sends to the app.
 */
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback);
}
