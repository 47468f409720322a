/*
 * An empty FileProvider subclass; all URI handling comes from FileProvider.
 */
package com.fh.component.camera;

import androidx.core.content.FileProvider;

public class CameraFileProvider
        extends FileProvider {
    public CameraFileProvider() {
    }
}
