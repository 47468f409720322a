package cn.vellavex.ttlib.proxy;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class MutilFeedDownloadListenerHelper {

    /**
     * Weak keys let a container that is no longer referenced elsewhere drop its entry. The listener
     * holds its container, so it is held weakly too; its ad keeps it alive.
     */
    private static Map<ViewGroup, WeakReference<FeedDownloadListener>> mTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * One listener per container; adding again replaces the previous one, which then stops being
     * valid.
     */
    public static void add(ViewGroup container, FeedDownloadListener downloadListener){
        mTTAppDownloadListenerMap.put(container, new WeakReference<>(downloadListener));
    }

    /**
     * Identity comparison: an equal but different listener instance is not valid.
     */
    public static boolean isVaild(ViewGroup container, FeedDownloadListener downloadListener){
        if(mTTAppDownloadListenerMap.isEmpty()){
            return false;
        }

        WeakReference<FeedDownloadListener> listener = mTTAppDownloadListenerMap.get(container);
        return null != listener && listener.get() == downloadListener;
    }
}
