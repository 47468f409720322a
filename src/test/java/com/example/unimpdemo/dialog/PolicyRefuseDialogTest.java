package com.example.unimpdemo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.unimpdemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PolicyRefuseDialogTest {

    @Test
    public void rightButtonCallsOnRightAndDismisses() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        StringBuilder calls = new StringBuilder();
        PolicyRefuseDialog dialog = new PolicyRefuseDialog(activity, new BaseDialog.ResultCallback() {
            @Override
            public void onLeft() {
                calls.append("left");
            }

            @Override
            public void onRight() {
                calls.append("right");
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        TextView right = dialog.findViewById(R.id.btn_right);
        TextView left = dialog.findViewById(R.id.btn_left);
        assertEquals(activity.getString(R.string.common_policy_refuse_btn_agree), right.getText().toString());
        assertEquals(activity.getString(R.string.common_policy_refuse_btn_refuse), left.getText().toString());
        assertTrue(dialog.isShowing());

        right.performClick();
        assertEquals("right", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
