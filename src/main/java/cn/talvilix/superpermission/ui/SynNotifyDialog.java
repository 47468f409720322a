/*
 * Shows a non-cancelable, message-only dialog pinned near the top of the screen, with no buttons
 * and no callback. Builder gathers the context and text, and builder() passes them to the
 * constructor. onCreate inflates the layout and fills in the text, and show() sets the window to a
 * 330 dp width placed 48 dp below the top edge. The dialog stays up until code holding the
 * instance dismisses it.
 */
package cn.talvilix.superpermission.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.talvilix.superpermission.R;

public class SynNotifyDialog extends AlertDialog {
    private static final String TAG = "SynNotifyDialog";

    private static final int DEFAULT_WIDTH = 330;

    private TextView tvContent;

    private Context context;
    private String content;

    public SynNotifyDialog(@NonNull Builder builder) {
        super(builder.context);
        context = builder.context;
        content = builder.content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_syn_dialog);

        tvContent = findViewById(R.id.dialog_content);
        tvContent.setText(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Neither Back nor an outside touch closes it. Only a dismiss() call from code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setWindowAnimations(R.style.DialogsStyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With TOP gravity, lp.y is an offset down from the top edge. At density 2.0 that offset
        // is 96 px and the width is 660 px.
        dialogWindow.setGravity(Gravity.TOP);
        lp.width = dip2px(DEFAULT_WIDTH);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = dip2px(48);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Uses the same rounding as NotifyDialog: dp times density, plus 0.5, then truncated to an
     * int.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static class Builder {
        private Context context;

        private String content;

        private int gravityType = Gravity.CENTER;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public SynNotifyDialog builder() {
            return new SynNotifyDialog(this);
        }
    }
}
