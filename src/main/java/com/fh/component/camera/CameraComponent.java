/*
 * Hosts CameraView as a uni-app component and holds back its start until the app has the camera
 * permission. initComponentHostView always builds and returns the view. If the permission is
 * already held, it fires the "init" event at once; otherwise it asks through EasyPermissions, and
 * a later grant fires the same event from onPermissionsGranted. Those grant and deny callbacks run
 * only because onRequestPermissionsResult forwards the system result to EasyPermissions. The flash
 * methods are callable from script and pass straight to the view.
 */
package com.fh.component.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.vellavex.util.Lg;

import com.fh.config.PermissionConfig;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraComponent extends UniComponent<CameraView> implements EasyPermissions.PermissionCallbacks {
    private Context mContext;
    private CameraView mCameraView;
    public static Long SECONDS_OF_WAIT_TIME = 5000L;

    private final String TAG = "CameraComponent";
    private Boolean granted = false;
    protected CountDownLatch mCountDownLatch;


    public CameraComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        Log.i(TAG, "CameraComponent: 222");

    }


    public CameraComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        Log.i(TAG, "CameraComponent: 1111");


    }

    @Override
    protected CameraView initComponentHostView(Context context) {
        mContext = context;
        String[] perms = {Manifest.permission.CAMERA};
        // Built before the permission check, so the page gets a view whether or not access is
        // granted yet.
        mCameraView = new CameraView(context, null);
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            Log.i(TAG, "initComponentHostView: 1111");
            fireInit();
        } else {
            Lg.d(TAG, "no permission");
            // The cast needs the host context to be an Activity; the request code from
            // PermissionConfig.CAMERA tags this request for the callbacks below.
            EasyPermissions.requestPermissions((Activity) mContext, PermissionConfig.CAMERA.getRationale(), PermissionConfig.CAMERA.getCode(), perms);
        }
        Lg.d(TAG, "return view");
        return mCameraView;
    }

    @Override
    public void destroy() {
        Lg.d(TAG, "destroy: ");
        // Releases the camera preview before the base component tears itself down.
        mCameraView.destroy();
        super.destroy();
    }

    @UniJSMethod
    public void flashToggle() {
        mCameraView.flashToggle();
    }

    @UniJSMethod
    public void flashOn() {
        mCameraView.flashOn();
    }

    @UniJSMethod
    public void flashOff() {
        mCameraView.flashOff();
    }


    protected void fireInit() {
        // 触发 init 事件
        Map<String, Object> detail = new HashMap<>();
        // The event payload is {detail: {}}, carrying no data beyond the event name.
        Map<String, Object> params = new HashMap<>();
        params.put("detail", detail);
        this.fireEvent("init", params);
        Log.i(TAG, "fireEvent");

    }

    /**
     * 已授权
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.i(TAG, "已授权");
        granted = true;
        // Same event as the already-granted path, so script sees "init" once access exists either
        // way.
        fireInit();
    }

    /**
     * 已拒绝
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        Log.i(TAG, "已拒绝");
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never learns the outcome and neither callback
        // runs.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
