package com.example.unimpdemo.dialog;

import android.content.Context;
import android.widget.TextView;

import com.example.unimpdemo.R;

/**
 * Refusal dialog with a fixed layout; it needs a non-null callback because both buttons call it:
 * the right button onRight, the left button onLeft.
 */
public class PolicyRefuseDialog extends BaseDialog {

    TextView btnLeft;
    TextView btnRight;

    public PolicyRefuseDialog(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected void initView() {
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);

    }

    @Override
    protected void initListener() {
        btnRight.setOnClickListener(v -> {
            this.callback.onRight();
            dismiss();
        });
        btnLeft.setOnClickListener(v -> {
            this.callback.onLeft();
            dismiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy_refuse;
    }
}
