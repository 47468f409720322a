/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk.Interface): told, on the main thread,
 * that a mini program closed.
 */
package io.dcloud.feature.sdk.Interface;

public interface IUniMPOnCloseCallBack {
    void onClose(String appid);
}
