package cn.vellavex.h5lib.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Runtime permission request through a fragment without a view, added to the caller's fragment
 * manager: permissions already held call back at once, otherwise the system prompt is shown and
 * the listener hears only of a full grant.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    public static void requestPermission(FragmentManager fragmentManager,
                                         RequestPermissionListener listener, String... permissions) {
        // The fields are set directly, not through arguments, so a fragment recreated by the
        // manager has neither; onCreate handles that case.
        PermissionFragment fragment = new PermissionFragment();
        fragment.mListener = listener;
        fragment.mPermissions = permissions;
        // The commit runs later, so even an already-granted request calls back after this method
        // returns; state loss is allowed because the caller may already be stopped.
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1;
        private RequestPermissionListener mListener;
        private String[] mPermissions;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the fragment manager after the process was gone: nobody waits for it.
            if (mListener == null) {
                remove();
                return;
            }
            // One missing permission asks for the whole list again, including those already held.
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(mPermissions, REQUEST_CODE);
                    return;
                }
            }
            // The fragment is removed before the listener runs, in both paths.
            remove();
            mListener.onSuccess();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // An empty result means the prompt was cancelled, which counts as a denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // A denial only removes the fragment; the listener hears nothing.
            remove();
            if (granted) {
                mListener.onSuccess();
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
