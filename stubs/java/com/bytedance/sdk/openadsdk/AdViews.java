/*
 * Stand-in for the Pangle/CSJ ad SDK: the plain views its ads show. Each says that it is an ad and
 * shows the code id; the controls carry tags that a test can find with findViewWithTag.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdViews {

    /** The close mark "×" of an express ad and of a video ad. */
    static final String TAG_CLOSE = "tt_ad_close";
    /** The skip control of a video ad and of a splash ad. */
    static final String TAG_SKIP = "tt_ad_skip";
    /** The text of a video or splash ad that shows the remaining seconds. */
    static final String TAG_TEXT = "tt_ad_text";

    private AdViews() {
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A clickable area with a centred text. */
    static FrameLayout frame(Context context, int background, int textColor, String text) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(background);
        frame.setClickable(true);
        TextView label = new TextView(context);
        label.setTag(TAG_TEXT);
        label.setText(text);
        label.setTextColor(textColor);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = dp(context, 8);
        label.setPadding(pad, pad, pad, pad);
        frame.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /** A control in a corner of the frame: white text on a dark, half transparent chip. */
    static TextView control(FrameLayout frame, String text, String tag, int gravity) {
        Context context = frame.getContext();
        TextView control = new TextView(context);
        control.setTag(tag);
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(0x99000000);
        control.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        control.setGravity(Gravity.CENTER);
        int pad = dp(context, 6);
        control.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(pad, pad, pad, pad);
        frame.addView(control, lp);
        return control;
    }

    static boolean isSize(float dp) {
        return dp > 0 && !Float.isInfinite(dp) && !Float.isNaN(dp);
    }
}
