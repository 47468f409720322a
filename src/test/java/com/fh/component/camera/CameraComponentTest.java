/*
 * Tests the camera component. With permission, it fires "init" at once and its flash methods drive
 * the CameraView preview. Without permission, it requests CAMERA and fires "init" only after the
 * screen forwards a grant. Its album button opens AlbumActivity, which lists the photos in the
 * app's picture folder and opens one through a content URI. A camera that fails on every open is
 * reopened once. Each test builds its own top screen and reads events from that screen's SDK
 * instance.
 */
package com.fh.component.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;

import com.fh.component.camera.adapter.item.PictureItem;
import com.fh.unimodule.R;
import com.otaliastudios.cameraview.controls.Flash;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraComponentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application supplies both the permission shadow and the photo folder path.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withCameraPermissionInitFiresAndFlashCallsDriveThePreview() throws Exception {
        // The permission is granted before the screen is built, so the component already has it
        // when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DCUniMPTopActivity0 screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();
        UniSDKInstance inst = screen.getSDKInstance();

        UniComponent<?> component = screen.showComponent("CameraComponent");
        ShadowLooper.idleMainLooper();
        // Exactly one init event is fired, and nothing else.
        assertEquals(1, inst.getFiredEvents().size());
        assertEquals("init", inst.getFiredEvents().get(0).getKey());

        com.otaliastudios.cameraview.CameraView preview = component.getHostView().findViewById(R.id.camera);
        // Each call is awaited before the flash is read. The sequence flashOn gives TORCH, then
        // toggle gives OFF, toggle gives TORCH again, and flashOff gives OFF, which shows that
        // toggle flips between TORCH and OFF.
        inst.callComponentMethod(component, "flashOn", null, null).get();
        assertEquals(Flash.TORCH, preview.getFlash());
        inst.callComponentMethod(component, "flashToggle", null, null).get();
        assertEquals(Flash.OFF, preview.getFlash());
        inst.callComponentMethod(component, "flashToggle", null, null).get();
        assertEquals(Flash.TORCH, preview.getFlash());
        inst.callComponentMethod(component, "flashOff", null, null).get();
        assertEquals(Flash.OFF, preview.getFlash());
        inst.destroy();
    }

    @Test
    public void withoutCameraPermissionInitWaitsForTheGrant() throws Exception {
        DCUniMPTopActivity0 screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();
        UniSDKInstance inst = screen.getSDKInstance();

        screen.showComponent("CameraComponent");
        ShadowLooper.idleMainLooper();
        // No event fires while the permission request is pending.
        assertTrue(inst.getFiredEvents().isEmpty());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The request code is taken from the recorded request, so the result matches what the
        // component asked for.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        // The component gets the grant only because the screen forwards its permission result;
        // after that, init fires once.
        screen.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, inst.getFiredEvents().size());
        assertEquals("init", inst.getFiredEvents().get(0).getKey());
    }

    @Test
    public void albumButtonOpensTheAlbumWhichListsThePhotosAndOpensOneInAViewer() throws Exception {
        // The album reads the folder returned by ConstantConfig.getPath; mkdirs must return true,
        // so the folder is new in each test.
        File folder = new File(ConstantConfig.getPath(app));
        assertTrue(folder.mkdirs());
        // Contents of one byte are enough, because only the listing and the names are checked.
        Files.write(new File(folder, "20240101_120000.jpg").toPath(), new byte[]{1});
        Files.write(new File(folder, "20240102_120000.jpg").toPath(), new byte[]{2});
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DCUniMPTopActivity0 screen = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get();

        screen.showComponent("CameraComponent").getHostView().findViewById(R.id.album).performClick();
        Intent albumIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView grid = album.findViewById(R.id.grid_photo);
        // The URLs are compared as sets, because the album's order is not asserted.
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            listed.add(((PictureItem) grid.getAdapter().getItem(i)).getUrl());
        }
        assertEquals(new HashSet<>(Arrays.asList(new File(folder, "20240101_120000.jpg").getAbsolutePath(),
                new File(folder, "20240102_120000.jpg").getAbsolutePath())), listed);

        // Clicking the first photo must start a viewer for it.
        assertTrue(shadowOf(grid).performItemClick(0));
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The viewer URI uses the file provider authority, the "torch" path and the file name. The
        // name is read from item 0 because the order is not fixed.
        String first = new File(((PictureItem) grid.getAdapter().getItem(0)).getUrl()).getName();
        assertEquals("content://com.example.unimpdemo.camera.fileProvider/torch/" + first, viewer.getData().toString());
    }

    @Test
    public void aCameraThatFailsOnEveryOpenIsReopenedOnce() throws Exception {
        // No camera is installed here, so every open fails.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Every open fails here, so the component's retry path is the only thing that can produce
        // a second error.
        Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get().showComponent("CameraComponent");
        // Until the reopen has failed too, then a second more.
        for (int i = 0, after = 0; i < 200 && after < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            after += cameraErrors() >= 2 ? 1 : 0;
        }
        // Exactly two errors: the first open and one reopen.
        assertEquals(2, cameraErrors());
    }

    private static long cameraErrors() {
        // Counts the CameraView log lines that start with onCameraError.
        return ShadowLog.getLogsForTag("CameraView").stream().filter(l -> l.msg.startsWith("onCameraError")).count();
    }
}
