/*
 * Width and dp-to-px go through ValueUtils, while height and px-to-dp read the display metrics
 * here. px2dip returns an unrounded float and dp2px a rounded int, so going from dp to px and back
 * can differ by a fraction.
 */
package cn.vellavex.ttlib.splash;

import android.content.Context;

import cn.vellavex.util.ValueUtils;

/**
 * Screen sizes and dp/px conversions for the splash and banner loaders.
 */
public class WindowUtils {

    public static int getScreenWidthInPx(Context context) {
        return ValueUtils.getScreenWidthInPx(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Example: a screen 1080 px wide at density 3.0 gives 1080 / 3.0 = 360.0 dp.
     */
    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return ValueUtils.getSizeWithPx(context, dp);
    }
}
