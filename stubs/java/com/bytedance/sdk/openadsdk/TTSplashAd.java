/*
 * Stand-in for the Pangle/CSJ ad SDK: the older splash ad type. The stand-in never delivers one;
 * the app names it only in an unused method.
 */
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {

    void setNotAllowSdkCountdown();

    void startClickEye();
}
