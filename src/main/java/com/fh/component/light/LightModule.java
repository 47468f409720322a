/*
 * Switches the device torch on or off from script by calling CameraManager.setTorchMode on camera
 * id "0". Both calls run init first, which fetches the context and camera manager from the SDK
 * instance once and reuses them afterwards. Errors are only logged, and the callback argument is
 * not used.
 */
package com.fh.component.light;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.fh.unimodule.BaseModule;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class LightModule extends BaseModule {
    protected final String TAG = "LightModule";
    private Context mContext = null;
    private CameraManager manager;
    /**
     * Runs off the UI thread.
     */
    @JSMethod(uiThread = false)
    public void open(JSONObject options, UniJSCallback uniJSCallback) {
        Lg.d("LightModule", "location: call open");
        init();
        try {
            manager.setTorchMode("0", true);
        } catch (Exception e) {
            e.printStackTrace();
            Lg.d("LightModule", "open: "+e.getMessage());
        }


    }

    @JSMethod(uiThread = false)
    public void close(JSONObject options, UniJSCallback uniJSCallback) {
        init();
        try {
            manager.setTorchMode("0", false);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Lg.d("LightModule", "close: "+e.getMessage());
        }
    }

    private void init() {
        // 获取上下文
        if (mContext == null) {
            mContext = mWXSDKInstance.getContext();
            manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
    }
}
