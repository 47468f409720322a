package com.fh.utils;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;

/**
 * Holds the camera preview that is on screen, so the flash calls reach it: on is the torch
 * (continuous light), off is off, toggle switches between the two.
 */
public class CameraUtils {

    /**
     * Created eagerly when the class loads.
     */
    private static final CameraUtils instance = new CameraUtils();

    private CameraView camera;

    public static CameraUtils getInstance() {
        return instance;
    }

    /**
     * A null clears the camera, and the flash calls then do nothing.
     */
    public void setCamera(CameraView camera) {
        this.camera = camera;
    }

    public void toggleFlash() {
        if (camera == null) return;
        // Any mode other than TORCH, such as ON or AUTO, switches to TORCH.
        camera.setFlash(camera.getFlash() == Flash.TORCH ? Flash.OFF : Flash.TORCH);
    }

    public void flashOn() {
        if (camera == null) return;
        camera.setFlash(Flash.TORCH);
    }

    public void flashOff() {
        if (camera == null) return;
        camera.setFlash(Flash.OFF);
    }
}
