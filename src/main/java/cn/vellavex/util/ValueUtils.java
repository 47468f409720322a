/*
 * Each conversion reads the display density at call time; px2dip keeps the fraction, and
 * getSizeWithPx rounds to the nearest pixel.
 */
package cn.vellavex.util;

import android.content.Context;

/**
 * dp/px conversions and the screen width.
 */
public class ValueUtils {

    public static float px2dip(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getSizeWithPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 10.5 dp at density 1.5 is 15.75, plus
        // 0.5 gives 16.25, so 16 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
