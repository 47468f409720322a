/*
 * Privacy-consent dialog configured through its Builder. The Builder's values are copied into
 * fields in the constructor. initView then composes the body text from string resources, inserting
 * the app name and two clickable spans that open the privacy and user policy URLs through
 * OutOpenWebUtil. It also styles both buttons with rounded drawables. Each button calls the
 * matching ResultCallback method and then dismisses. The layout must provide policy_title,
 * policy_content, btn_left and btn_right.
 */
package com.example.unimpdemo.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.unimpdemo.R;
import com.example.unimpdemo.util.OutOpenWebUtil;

public class PolicyNotifyDialog extends BaseDialog {
    private int layoutId;
    private int appThemeColor;
    private String appPolicyUrl;
    private String userPolicyUrl;
    private String appSdkDesc;
    private String appName;

    private int radius;
    TextView btnLeft;
    TextView btnRight;
    /**
     * Leaves every builder-supplied field at its default, so layoutId is 0 and callback is null.
     */
    public PolicyNotifyDialog(@NonNull Context context) {
        super(context);
    }
    public PolicyNotifyDialog(Builder builder) {
        super(builder.context, builder.callback);
        this.context = builder.context;
        this.layoutId = builder.layoutId;
        this.appThemeColor = builder.appThemeColor;
        this.appName = builder.appName;
        this.appPolicyUrl = builder.appPolicyUrl;
        this.userPolicyUrl = builder.userPolicyUrl;
        this.appSdkDesc = builder.appSdkDesc;
        this.callback = builder.callback;
        // Computed once in pixels at construction, for example 30 px at density 3.0, so the
        // builder's context must be set before builder() is called.
        radius = dip2px(10);

    }
    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.policy_title);
        TextView content = findViewById(R.id.policy_content);
        initDesc(title, content);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values give the x and y radius of each of the four corners, all equal here.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        drawable.setColor(appThemeColor);
        // The right button is filled with the theme colour.
        btnRight.setBackgroundDrawable(drawable);

        GradientDrawable cancelDrawable = new GradientDrawable();
        cancelDrawable.setShape(GradientDrawable.RECTANGLE);
        cancelDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The left button gets only a 1 dp outline in the cancel colour and no fill colour.
        cancelDrawable.setStroke(dip2px(1), context.getResources().getColor(R.color.common_dialog_cancle_colors));
        btnLeft.setBackgroundDrawable(cancelDrawable);

    }

    private void initDesc(TextView title, TextView content) {
        title.setText(context.getString(R.string.common_policy_title));
        // String.format inserts appName into the placeholder of the opening resource string.
        SpannableString start = new SpannableString(String.format(context.getResources().getString(R.string.common_policy_msg_start), appName));
        SpannableString policy = new SpannableString(context.getString(R.string.common_policy_msg_priv));
        SpannableString user = new SpannableString(context.getString(R.string.common_policy_msg_user));
        SpannableString end = new SpannableString(context.getResources().getString(R.string.common_policy_msg_end));
        SpannableString sdkDesc = new SpannableString(appSdkDesc);
        // The span covers the whole user-policy text, and updateDrawState shows it in the theme
        // colour without underline.
        user.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                OutOpenWebUtil.openUrl(context, userPolicyUrl);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(appThemeColor);
                ds.setUnderlineText(false);
            }
        }, 0, user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same styling as the user link, but opens appPolicyUrl.
        policy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                OutOpenWebUtil.openUrl(context, appPolicyUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(appThemeColor);
                ds.setUnderlineText(false);
            }
        }, 0, policy.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is built as start, privacy link, a literal connector, user link, end and then
        // the SDK description.
        content.append(start);
        content.append(policy);
        content.append("和");
        content.append(user);
        content.append(end);
        content.append(sdkDesc);
        // Without LinkMovementMethod, taps on the ClickableSpans would not trigger onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // The callback runs before dismiss and must be non-null, or the tap throws.
        btnRight.setOnClickListener(v -> {
            this.callback.onRight();
            dismiss();
        });
        btnLeft.setOnClickListener(v -> {
            this.callback.onLeft();
            dismiss();
        });
    }


    /**
     * Fluent builder whose setters each return itself; any value left unset stays 0 or null in the
     * dialog.
     */
    public static class Builder {
        private Context context;
        private int layoutId;
        private int appThemeColor;
        private String appPolicyUrl;
        private String userPolicyUrl;
        private String appSdkDesc;
        private String appName;
        private ResultCallback callback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }


        public Builder setAppThemeColor(int appThemeColor) {
            this.appThemeColor = appThemeColor;
            return this;
        }

        public Builder setAppPolicyUrl(String appPolicyUrl) {
            this.appPolicyUrl = appPolicyUrl;
            return this;
        }

        public Builder setUserPolicyUrl(String userPolicyUrl) {
            this.userPolicyUrl = userPolicyUrl;
            return this;
        }


        public Builder setAppSdkDesc(String appSdkDesc) {
            this.appSdkDesc = appSdkDesc;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }
        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public PolicyNotifyDialog builder() {
            return new PolicyNotifyDialog(this);
        }
    }

}
