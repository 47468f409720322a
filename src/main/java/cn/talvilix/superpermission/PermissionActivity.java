package cn.talvilix.superpermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.talvilix.superpermission.ui.SynNotifyDialog;

/**
 * Transparent screen through which PermissionMgr asks for its permissions. The request's
 * description stays at the top of the screen while the system prompt is up.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 1;
    private PermissionMgr mRequest;
    private SynNotifyDialog mNotifyDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Take the pending request and clear the static slot at once, so a later request() can set
        // its own and this screen never answers a request twice.
        mRequest = PermissionMgr.sPending;
        PermissionMgr.sPending = null;
        // Nothing to ask for, as when the screen is started again after the request was already
        // taken, so close without calling back.
        if (mRequest == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mRequest.mDesc)) {
            mNotifyDialog = new SynNotifyDialog.Builder()
                    .setContext(this)
                    .setContent(mRequest.mDesc)
                    .builder();
            mNotifyDialog.show();
        }
        // The permissions are asked whether or not a description was given.
        ActivityCompat.requestPermissions(this, mRequest.mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mNotifyDialog != null) {
            mNotifyDialog.dismiss();
        }
        // An empty result means the prompt was cancelled, which counts as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // The screen is closed before the callback runs, so a caller that starts another screen
        // from the callback is not covered by this one.
        finish();
        mRequest.onResult(granted);
    }
}
