/*
 * Stand-in for the Pangle/CSJ ad SDK: the privacy controller that the app extends to say which
 * device data the SDK may read. The stand-in reads no device data and never asks it.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return false;
    }

    public TTLocation getTTLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean alist() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }
}
