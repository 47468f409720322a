/*
 * A Robolectric test of a "STORAGE" request. The request starts PermissionActivity, which shows
 * the description in SynNotifyDialog and asks for both storage permissions. A partial grant
 * reports denied, closes the dialog and finishes the activity. Once both permissions are held, a
 * second request reports granted with no screen.
 */
package cn.talvilix.superpermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.talvilix.superpermission.ui.SynNotifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionMgrTest {

    @Test
    public void storageGroupIsAskedFromItsOwnScreenWithTheDescription() {
        Application app = RuntimeEnvironment.getApplication();
        // The library is initialised before any request is made.
        SuperPermission.init(app, app.getPackageName());
        // calls records the order of the callbacks, so the last check proves there was one denied
        // and then one granted.
        StringBuilder calls = new StringBuilder();
        PermissionMgr.SimpleCallback callback = new PermissionMgr.SimpleCallback() {
            @Override
            public void onGranted() {
                calls.append("granted;");
            }

            @Override
            public void onDenied() {
                calls.append("denied;");
            }
        };
        PermissionMgr.permission("STORAGE").setDesc("存储权限：用于用户下载和保存文件。")
                .callback(callback).request();

        // The request starts an activity instead of asking directly; its intent is replayed into a
        // PermissionActivity, and setup runs it through resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionActivity> controller =
                Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        PermissionActivity activity = controller.get();
        // The notice is taken as the dialog shown most recently.
        SynNotifyDialog notice = (SynNotifyDialog) ShadowDialog.getLatestDialog();
        assertEquals("存储权限：用于用户下载和保存文件。",
                ((TextView) notice.findViewById(R.id.dialog_content)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One group name expands to both read and write storage permissions, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // Granting one of the two permissions still counts as a denial of the group.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("denied;", calls.toString());
        assertFalse(notice.isShowing());
        assertTrue(activity.isFinishing());

        // The grant is made on the shadow application, so the next request finds both permissions
        // held.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Once held, no screen is needed.
        PermissionMgr.permission("STORAGE").callback(callback).request();
        assertEquals("denied;granted;", calls.toString());
    }
}
