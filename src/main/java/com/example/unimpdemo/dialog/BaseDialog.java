/*
 * Abstract base for the app's dialogs: onCreate sets the subclass's layout, then calls initView
 * and initListener, and makes the dialog non-cancelable. Window size, position and animation are
 * applied in the show variants, after super.show(). Fluent setters store texts, flags and the
 * two-button ResultCallback, which subclasses read.
 */
package com.example.unimpdemo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.example.unimpdemo.R;

public abstract class BaseDialog extends Dialog {
    private static final String TAG = "BaseDialog";
    /**
     * Set by every constructor through initEnvironment and replaceable through setContext; dip2px
     * reads it, so it must not be null when a size is converted.
     */
    protected Context context;
    /**
     * Apart from width and context, these fields are not read in this class; they hold values for
     * subclasses.
     */
    protected String title;
    protected String content;
    protected String leftText;
    protected String rightText;
    protected int iconRes;
    protected boolean showIcon = true;
    protected ResultCallback callback;
    protected boolean isSingleBtn;
    /**
     * In dp; show() converts it to pixels, so 320 at density 2.0 becomes 640 px.
     */
    private static final int DEFAULT_WIDTH = 320;
    protected   int width = DEFAULT_WIDTH;
    protected   boolean isContentCenter;
    protected boolean isTitleLeft;


    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        initEnvironment(context);
    }

    public BaseDialog(Activity context, boolean cancelable,
                      DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initEnvironment(context);
    }

    public BaseDialog(@NonNull Context context) {
        super(context);
        initEnvironment(context);
    }

    public BaseDialog(Context context, ResultCallback callback) {
        this(context);
        this.callback = callback;
    }

    private void initEnvironment(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must exist before initView looks up views, and listeners are attached
        // only after initView has found them.
        setContentView(getLayoutId());
        initView();
        initListener();
        // Runs last, so back and outside touches are disabled by default; show(int, int, int,
        // boolean) and showFull later replace these flags with their touchCancel argument.
        initWindowBackGround();
    }

    private void initWindowBackGround() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing this flag lets input fields in the dialog interact with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    public interface ResultCallback {
        void onLeft();

        void onRight();
    }

    /**
     * A positive width is treated as dp and converted, for example 300 becomes 900 px at density
     * 3.0. Zero or negative widths pass through unchanged, so layout constants such as
     * MATCH_PARENT (-1) work. offsetY is applied only when positive and is raw pixels, not
     * converted.
     */
    private void initDialogSizeAndLocation(int width, int position, int offsetY, boolean touchCancel) {
        setCancelable(touchCancel);
        setCanceledOnTouchOutside(touchCancel);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.baseDialogStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(position);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width > 0) {
            params.width = dip2px(width);
        } else {
            params.width = width;
        }
        if (offsetY > 0) {
            params.y = offsetY;
        }
        window.setAttributes(params);
    }
    @Override
    public void show() {
        super.show();
        // Always centred with no offset and not cancelable, using the width field.
        initDialogSizeAndLocation(width, Gravity.CENTER, 0, false);
    }

    public void show(int width, int position, int offsetY, boolean touchCancel) {
        super.show();
        initDialogSizeAndLocation(width, position, offsetY, touchCancel);
    }


    /**
     * Fills the screen in both directions; the width field is ignored here.
     */
    public void showFull(boolean touchCancel) {
        super.show();
        setCancelable(touchCancel);
        setCanceledOnTouchOutside(touchCancel);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.baseDialogStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }
    public BaseDialog setContentCenter(boolean contentCenter) {
        isContentCenter = contentCenter;
        return this;
    }

    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BaseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public BaseDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public BaseDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public BaseDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public BaseDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public BaseDialog setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public BaseDialog setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public BaseDialog setSingleBtn(boolean singleBtn) {
        isSingleBtn = singleBtn;
        return this;
    }

    public BaseDialog setTitleLeft(boolean titleLeft) {
        isTitleLeft = titleLeft;
        return this;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel, for example 10 dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
