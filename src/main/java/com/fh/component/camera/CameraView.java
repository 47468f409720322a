/*
 * Wraps a camera preview with shutter, lens-switch and album buttons, saving each shot as a
 * timestamped JPEG and showing it as the album thumbnail. The preview opens and closes with the
 * lifecycle of the hosting context, which must be a LifecycleOwner. The preview is also handed to
 * the CameraUtils singleton, and the flash methods act through that singleton rather than the
 * local field. Camera events arrive in the inner listener, which saves pictures and retries a
 * failed open once.
 */
package com.fh.component.camera;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cn.vellavex.util.Lg;

import com.bumptech.glide.Glide;
import com.fh.unimodule.R;
import com.fh.utils.CameraUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraView extends LinearLayout implements View.OnClickListener {
    final String TAG = "CameraView";
    // 照片保存路径;
    protected String path;
    protected ImageView mImageView;
    protected Context mContent;
    protected com.otaliastudios.cameraview.CameraView camera;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        // Resolved once here; every later shot is written under this folder.
        path = ConstantConfig.getPath(context);
        init(context);
    }

    private void init(Context context) {
        Lg.d(TAG, "init: ");
        // 将 xml 布局装载到 此布局
        LayoutInflater.from(context).inflate(R.layout.camera_view, this);
        camera = this.findViewById(R.id.camera);
        mImageView = this.findViewById(R.id.album);
        // 绑定生命周期所有者
        camera.setLifecycleOwner((LifecycleOwner) context);
        // 监听相机状态事件
        camera.addCameraListener(new listenor());
        // 绑定按钮
        findViewById(R.id.takePicture).setOnClickListener(this);
        findViewById(R.id.toggleCamera).setOnClickListener(this);
        findViewById(R.id.album).setOnClickListener(this);
        // 共用相机变量
        CameraUtils.getInstance().setCamera(camera);
    }

    /**
     * 拍照
     */
    private void capturePicture() {
        // Returns at once; the image arrives later in the listener's onPictureTaken.
        camera.takePicture();
    }

    /**
     * 切换摄像头
     */
    private void toggleCamera() {
        camera.toggleFacing();
    }

    /**
     * 销毁当前的CameraView
     */
    public void destroy() {
        camera.destroy();
    }

    /**
     * 闪光灯的开启与关闭
     */
    public void flashToggle() {
        CameraUtils.getInstance().toggleFlash();
    }

    /**
     * 打开闪光灯
     */
    public void flashOn() {
        CameraUtils.getInstance().flashOn();
    }

    /**
     * 关闭闪光灯
     */
    public void flashOff() {
        CameraUtils.getInstance().flashOff();
    }

    private void album() {
        Intent intent = new Intent(getContext(), AlbumActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, dispatched by view id.
        if (v.getId() == R.id.takePicture) capturePicture();
        else if (v.getId() == R.id.toggleCamera) toggleCamera();
        else if (v.getId() == R.id.album) album();

    }

    class listenor extends CameraListener {
        // Set by the reopen after an error, cleared once the camera opens.
        private boolean reopened;

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            reopened = false;
        }

        @Override
        public void onCameraClosed() {
        }

        @Override
        public void onCameraError(@NonNull CameraException e) {
            Lg.d(TAG, "onCameraError: " + e.getMessage());
            // Reopens once: an error that comes again before the camera opens is left to the
            // next open on resume, so an error that repeats on every open does not loop.
            if (reopened) return;
            reopened = true;
            camera.close();
            camera.open();
        }

        /**
         * 将拍得的照片保存到文件，并在缩略图中显示
         */
        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            Lg.d(TAG, "onPictureTaken: " + path);
            // Millisecond resolution, so two shots in the same second get names of their own,
            // e.g. 20240101_120000_123.jpg.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS")
                    .format(new Date());
            File file = new File(path, name + ".jpg");
            // Creates the folder on the first shot; AlbumActivity lists this same folder.
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            // The write finishes asynchronously, so the thumbnail is updated from the callback
            // rather than here.
            result.toFile(file, new FileCallback() {
                @Override
                public void onFileReady(@Nullable File file) {
                    // A null file leaves the thumbnail as it was.
                    if (file == null) return;
                    Lg.d(TAG, "onFileReady: " + file.getAbsolutePath());
                    // Shows the new photo in the album button.
                    Glide.with(mContent).load(file.getAbsolutePath()).into(mImageView);
                }
            });
            super.onPictureTaken(result);
        }

    }

}
