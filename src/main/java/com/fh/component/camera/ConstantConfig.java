/*
 * Holds the photo folder name and builds its path under the app's external files directory.
 */
package com.fh.component.camera;

import android.content.Context;

import java.io.File;

public class ConstantConfig {
    public static String imagesFolder = "torch-9";

    public static String getPath(Context context) {
        // 照片保存路径;
        return context.getExternalFilesDir("") + File.separator + imagesFolder;
    }
}
