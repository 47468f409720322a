package cn.vellavex.h5lib;

/**
 * Process-wide values of the in-app web page, set once from AdConfigInit. The page reads the
 * channel and the package when it injects the user info into a pay page.
 */
public class WebH5Init {
    /**
     * Null until init runs; the page reads whatever is set.
     */
    public static String mChannel;
    public static String mPkg;

    /**
     * The page uses only the channel and the package; the version and the brand are not needed
     * by it.
     */
    public static void init(String channel, String pkg, String versionName, int versionCode,
                            String brand) {
        // Both overloads leave the same state.
        init(channel, pkg);
    }

    public static void init(String channel, String pkg) {
        mChannel = channel;
        mPkg = pkg;
    }
}
