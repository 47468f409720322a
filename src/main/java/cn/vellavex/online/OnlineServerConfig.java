package cn.vellavex.online;

/**
 * Static configuration of the online customer-service page: its server URL, replaced by a non-empty
 * custom_url from the app settings (TTConfig.setFreeTimeData).
 */
public class OnlineServerConfig {
    /**
     * Not final, so a non-empty custom_url can replace it while the app runs; readers see the last
     * value assigned.
     */
    public static String ONLINE_SERVER = "http://online.example/";

    /** Touching this method runs the class's static initialisation (OnlineProvider.tryInit). */
    public static boolean isInited() {
        return ONLINE_SERVER != null;
    }
}
