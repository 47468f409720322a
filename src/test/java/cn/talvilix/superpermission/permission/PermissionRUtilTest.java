/*
 * Robolectric tests of the all-files access flow. Each test starts with the
 * manage-external-storage app op ignored. request() asks through PermissionRUtil, runs pending
 * main-looper work and returns the showing NotifyDialog or null. The tests cover the dialog text
 * and the settings intent, a 48-hour silence after a denial recorded in shared preferences, and an
 * immediate granted callback for a fragment when the op is allowed.
 */
package cn.talvilix.superpermission.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.talvilix.superpermission.PermissionMgr;
import cn.talvilix.superpermission.R;
import cn.talvilix.superpermission.SuperPermission;
import cn.talvilix.superpermission.ui.NotifyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionRUtilTest {
    private Application app;
    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test, so calls starts empty in every test.
     */
    private final StringBuilder calls = new StringBuilder();
    private final PermissionMgr.SimpleCallback callback = new PermissionMgr.SimpleCallback() {
        @Override
        public void onGranted() {
            calls.append("granted;");
        }

        @Override
        public void onDenied() {
            calls.append("denied;");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SuperPermission.init(app, app.getPackageName());
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        // A device's shared storage, which isExternalStorageManager looks at.
        ShadowEnvironment.addExternalDir("emulated");
        // By default the permission is not held, so a request shows the dialog.
        setStorageManager(AppOpsManager.MODE_IGNORED);
    }

    private void setStorageManager(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for the app's own uid and package name.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private NotifyDialog request() {
        PermissionRUtil.requestPermissions(activity, callback);
        // Idling the main looper lets posted dialog work run before the dialog is checked.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null means no prompt is showing, whether no dialog was made or the latest one is already
        // closed.
        return dialog instanceof NotifyDialog && dialog.isShowing() ? (NotifyDialog) dialog : null;
    }

    @Test
    public void asksThroughTheNotifyDialogAndOpensTheSetting() {
        NotifyDialog dialog = request();
        // The expected text is permission_r_notify_add formatted with permission_r_notify.
        String text = activity.getString(R.string.permission_r_notify_add,
                activity.getString(R.string.permission_r_notify));
        assertEquals(text, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        // The right button opens the app's all-files settings page and closes the dialog.
        dialog.findViewById(R.id.btn_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertFalse(dialog.isShowing());
        // No callback fires when the user accepts; the result is not known yet.
        assertEquals("", calls.toString());
    }

    @Test
    public void aDenialKeepsItQuietFor48Hours() {
        // The left button declines.
        request().findViewById(R.id.btn_left).performClick();
        // Declining opens no settings page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertNull(request());
        // Over the decline and the silent second request, denied is reported exactly once.
        assertEquals("denied;", calls.toString());

        // A denial older than 48 hours lets the dialog ask again.
        long old = System.currentTimeMillis() - 49L * 3600 * 1000;
        // The timestamp is 49 hours back, one hour past the window, stored under the permission
        // name; commit writes it before the next request reads it.
        app.getSharedPreferences("super_permission_denied", Context.MODE_PRIVATE).edit()
                .putLong(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE, old).commit();
        // Once the old denial has aged out, the dialog is shown again.
        assertTrue(request() != null);
    }

    @Test
    public void callsBackGrantedWhenThePermissionIsHeld() {
        setStorageManager(AppOpsManager.MODE_ALLOWED);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it already has its activity when the
        // request is made.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        PermissionRUtil.requestPermissions(fragment, callback);
        assertEquals("granted;", calls.toString());
        // The fragment overload reports granted at once and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
