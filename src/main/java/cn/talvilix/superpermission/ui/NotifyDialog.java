/*
 * Shows a non-cancelable message dialog with either one button or a left and right pair, and
 * reports the user's choice through NotifyCallback. Builder collects the context, text, gravity,
 * button mode and callback, and builder() copies them into the dialog's fields. onCreate then
 * inflates the layout, hides the unused button set and wires the clicks. show() places the window
 * using the stored gravity at a fixed 330 dp width. The left button dismisses before calling
 * onDenied, while the right or single button calls onGranted before dismissing.
 */
package cn.talvilix.superpermission.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.talvilix.superpermission.R;

public class NotifyDialog extends AlertDialog implements View.OnClickListener {
    private static final String TAG = "CommonDialog";

    /**
     * Window width in dp, converted to pixels by dip2px each time the dialog is shown.
     */
    private static final int DEFAULT_WIDTH = 330;
    private static final int DEFAULT_BOTTOM_MARGIN = 72;

    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvSingle;

    private LinearLayout itDoubleLyt;

    private Context context;
    private boolean isSingle;
    private String content;
    private int gravityType;
    private NotifyCallback callback;

    public interface NotifyCallback {
        void onGranted();

        void onDenied();
    }

    public NotifyDialog(@NonNull Builder builder) {
        super(builder.context);
        context = builder.context;
        content = builder.content;
        gravityType = builder.gravityType;
        isSingle = builder.isSingle;
        callback = builder.callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pm_dialog);

        tvContent = findViewById(R.id.dialog_content);
        itDoubleLyt = findViewById(R.id.it_double);
        tvLeft = findViewById(R.id.btn_left);
        tvRight = findViewById(R.id.btn_right);
        tvSingle = findViewById(R.id.btn_single);

        // Only the visible button set gets this listener, so the hidden buttons never reach
        // onClick.
        if (isSingle) {
            itDoubleLyt.setVisibility(View.GONE);
            tvSingle.setOnClickListener(this);
        } else {
            tvSingle.setVisibility(View.GONE);
            tvLeft.setOnClickListener(this);
            tvRight.setOnClickListener(this);
        }

        tvContent.setText(content);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Neither the Back key nor a touch outside can close it, so it closes only through a
        // button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Window attributes are set after super.show(), once the window exists. Gravity comes from
        // the builder and defaults to CENTER.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setWindowAnimations(R.style.DialogsStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(gravityType);
        lp.width = dip2px(DEFAULT_WIDTH);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same as show(), but forces CENTER gravity whatever the builder set.
     */
    public void showCenter() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setWindowAnimations(R.style.DialogsStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = dip2px(DEFAULT_WIDTH);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Forces BOTTOM gravity and does not set the DialogsStyle animation that show() and
     * showCenter() apply.
     */
    public void showBottom() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = dip2px(DEFAULT_WIDTH);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * The order differs by button. The deny path dismisses first, while the grant path lets the
     * callback start the settings screen before dismissing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            dismiss();
            if (callback != null) {
                callback.onDenied();
            }
        } else if (v.getId() == R.id.btn_right || v.getId() == R.id.btn_single) {
            if (callback != null) {
                callback.onGranted();
            }
            dismiss();
        }
    }

    /**
     * Rounds dp to the nearest pixel. At density 2.75, 330 dp gives 907.5 + 0.5 = 908 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Defaults to two buttons and CENTER gravity. The context must be set before builder(),
     * because the constructor passes it to AlertDialog.
     */
    public static class Builder {
        private Context context;
        private boolean isSingle = false;

        private String content;

        private int gravityType = Gravity.CENTER;
        private NotifyCallback callback;

        public Builder setSingle(boolean single) {
            isSingle = single;
            return this;
        }

        public Builder setGravityType(int gravityType) {
            this.gravityType = gravityType;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCallback(NotifyCallback callback) {
            this.callback = callback;
            return this;
        }

        public NotifyDialog builder() {
            return new NotifyDialog(this);
        }
    }
}
