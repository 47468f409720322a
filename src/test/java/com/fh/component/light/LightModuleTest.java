/*
 * Tests LightModule against Robolectric's CameraManager, to which setUp adds a single camera, "0".
 * The open and close calls switch that camera's torch mode, and a permission result forwarded by
 * the screen reaches the module's callbacks rather than the SDK instance.
 */
package com.fh.component.light;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.RecordingJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LightModuleTest {

    private CameraManager manager;
    private DCUniMPTopActivity0 screen;

    @Before
    public void setUp() throws Exception {
        manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Camera "0" is added before the screen is built, so it already exists whenever the module
        // looks for it.
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();
    }

    @Test
    public void openAndCloseSwitchTheTorchOfCamera0() throws Exception {
        UniSDKInstance inst = screen.getSDKInstance();

        // Each call is awaited, so the torch state is read only after the module has acted.
        inst.callModuleMethod("LightModule", "open", new JSONObject(), new RecordingJSCallback()).get(5, SECONDS);
        assertTrue(shadowOf(manager).getTorchMode("0"));

        inst.callModuleMethod("LightModule", "close", new JSONObject(), new RecordingJSCallback()).get(5, SECONDS);
        assertFalse(shadowOf(manager).getTorchMode("0"));
    }

    @Test
    public void aForwardedPermissionResultReachesTheModulesCallbacks() throws Exception {
        // open runs first, so the module exists to receive the result forwarded next.
        screen.getSDKInstance().callModuleMethod("LightModule", "open", new JSONObject(), new RecordingJSCallback()).get(5, SECONDS);

        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one BaseModule log carrying the grant message, and nothing logged by
        // UniSDKInstance, shows the result went to the module's callback alone.
        assertEquals(1, ShadowLog.getLogsForTag("BaseModule").size());
        assertEquals("已授权", ShadowLog.getLogsForTag("BaseModule").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("UniSDKInstance").isEmpty());
    }
}
