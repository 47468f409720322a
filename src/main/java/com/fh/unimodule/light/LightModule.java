/*
 * Turns the torch on camera id "0" on and off from JavaScript. Both calls first run init, which
 * takes the CameraManager from the SDK instance's context once and caches it; neither call invokes
 * the callback.
 */
package com.fh.unimodule.light;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.fh.unimodule.BaseModule;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * @description: 灯光控制
 */
public class LightModule extends BaseModule {

    protected final String TAG = "LightModule";
    private Context mContext = null;

    private CameraManager manager;

    @JSMethod(uiThread = false)
    public void open(JSONObject params, UniJSCallback uniJSCallback) {
        Lg.d(TAG, "location: call open");
        init();
        try {
            // Failures are only logged; catching Exception also covers the
            // IllegalArgumentException that setTorchMode throws for an unknown camera id or one
            // without a flash, while close catches only CameraAccessException.
            manager.setTorchMode("0", true);
        } catch (Exception e) {
            e.printStackTrace();
            Lg.d(TAG, "open: " + e.getMessage());
        }
    }

    @JSMethod(uiThread = false)
    public void close(JSONObject params, UniJSCallback uniJSCallback) {
        init();
        try {
            manager.setTorchMode("0", false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Lg.d(TAG, "close: " + e.getMessage());
        }
    }

    private void init() {
        // mContext doubles as the "already initialised" flag, so the system service is looked up
        // only on the first call.
        if (this.mContext == null) {
            this.mContext = mWXSDKInstance.getContext();
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
    }
}
