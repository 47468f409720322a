/*
 * Answers the ad SDK's TTCustomController queries about which device data it may use. The answers
 * are fixed at construction, since the class has no setters. By default location and phone state
 * are denied, while Wi-Fi state and external writes are allowed. Android ID, the app list and
 * audio recording are always denied, and the OAID is always null.
 */
package cn.vellavex.ttlib.permission;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;

/**
 * 权限申请类
 */
public class PermissionContorller extends TTCustomController {
    private static final String TAG = "PermissionContorller";
    private boolean isCanUseLocation = false;
    private boolean isCanUsePhoneState = false;
    private boolean isCanUseWifiState = true;
    private boolean isCanUseWriteExternal = true;
    /**
     * Returned to the SDK as is; it stays null unless the three- or four-argument constructor
     * supplies it.
     */
    private TTLocation mTTLocation = null;
    private String mDevImei = null;
    private String mDevOaid = null;

    public PermissionContorller() {
    }

    /**
     * Each wider constructor adds one argument in order; fields it does not take keep their
     * declared defaults, so no constructor can change Wi-Fi or external-write access.
     */
    public PermissionContorller(boolean isCanUsePhoneState) {
        this.isCanUsePhoneState = isCanUsePhoneState;
    }

    public PermissionContorller(boolean isCanUseLocation, boolean isCanUsePhoneState) {
        this.isCanUseLocation = isCanUseLocation;
        this.isCanUsePhoneState = isCanUsePhoneState;
    }

    public PermissionContorller(boolean isCanUseLocation, boolean isCanUsePhoneState, TTLocation mTTLocation) {
        this.isCanUseLocation = isCanUseLocation;
        this.isCanUsePhoneState = isCanUsePhoneState;
        this.mTTLocation = mTTLocation;
    }

    public PermissionContorller(boolean isCanUseLocation, boolean isCanUsePhoneState, TTLocation mTTLocation, String mDevImei) {
        this.isCanUseLocation = isCanUseLocation;
        this.isCanUsePhoneState = isCanUsePhoneState;
        this.mTTLocation = mTTLocation;
        this.mDevImei = mDevImei;
    }

    @Override
    public boolean isCanUseLocation() {
        return isCanUseLocation;
    }

    @Override
    public TTLocation getTTLocation() {
        return mTTLocation;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return isCanUsePhoneState;
    }

    @Override
    public String getDevImei() {
        return mDevImei;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return false;
    }

    /**
     * 是否允许读取WiFi状态
     */
    @Override
    public boolean isCanUseWifiState() {
        return isCanUseWifiState;
    }

    /**
     * 是否允许程序写外存
     */
    @Override
    public boolean isCanUseWriteExternal() {
        return isCanUseWriteExternal;
    }

    @Override
    public String getDevOaid() {
        return mDevOaid;
    }

    /**
     * 是否允许读取应用列表
     */
    @Override
    public boolean alist() {
        return false;
    }

    /**
     * 是否允许录制音频
     */
    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }
}
