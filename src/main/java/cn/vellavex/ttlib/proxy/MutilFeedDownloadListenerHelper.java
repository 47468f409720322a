package cn.vellavex.ttlib.proxy;

import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class MutilFeedDownloadListenerHelper {

    /**
     * Weak keys let a container that is no longer referenced elsewhere drop its entry, and with it
     * the listener.
     */
    private static Map<ViewGroup, FeedDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * One listener per container; adding again replaces the previous one, which then stops being
     * valid.
     */
    public static void add(ViewGroup container, FeedDownloadListener downloadListener){
        mTTAppDownloadListenerMap.put(container, downloadListener);
    }

    /**
     * Identity comparison: an equal but different listener instance is not valid.
     */
    public static boolean isVaild(ViewGroup container, FeedDownloadListener downloadListener){
        if(mTTAppDownloadListenerMap.isEmpty()){
            return false;
        }

        return mTTAppDownloadListenerMap.get(container) == downloadListener;
    }
}
