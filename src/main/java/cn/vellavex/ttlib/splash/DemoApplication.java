package cn.vellavex.ttlib.splash;

import android.content.Context;

/**
 * Holds the application context for the splash package. Not the manifest's Application: the
 * splash loader calls init before every load, so only the first call keeps a context.
 */
public class DemoApplication {

    private static Context sContext;

    public static void init(Context context) {
        if (sContext == null && context != null) {
            // The application context is kept, not the caller's Activity, so no Activity is held
            // after it ends.
            sContext = context.getApplicationContext();
        }
    }
}
