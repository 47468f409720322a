/*
 * Lists permission request codes, each a single bit, with the rationale text to show when asking;
 * CAMERA_AUDIO ORs the camera and audio bits (2 | 8 = 10) so one code covers both.
 */
package com.fh.config;

/**
 * 权限配置，存放权限码及申请说明
 */
public enum PermissionConfig {
    ACCESS_FINE_LOCATION(1, "需要定位权限"),
    CAMERA(0x00000002, "需要相机权限"),
    STORAGE(0x00000004, "需要存储权限"),
    RECORD_AUDIO(0x00000008, "需要录音权限"),
    CAMERA_AUDIO(CAMERA.getCode()|RECORD_AUDIO.getCode(), "摄像和录音的权限");
    private int code;
    private String rationale;

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this changes the code everywhere the constant
     * is used.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getRationale() {
        return rationale;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    PermissionConfig(int code, String rationale) {
        this.code = code;
        this.rationale = rationale;
    }

}
