package cn.talvilix.superpermission;

import android.app.Application;

/**
 * Holds the Application, set once when the app starts; the permission helpers check grants, store
 * their records and start their screen through it.
 */
public class SuperPermission {
    private static Application sApp;

    /**
     * pkg is the app's own package string; nothing here needs it.
     */
    public static void init(Application app, String pkg) {
        // Must run before any helper here; getApp returns null until then.
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
