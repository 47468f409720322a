/*
 * Receives download events for a feed ad and ignores each one unless
 * MutilFeedDownloadListenerHelper still maps this listener's container to this same listener.
 * MutilFeedProxy.setAdView registers that pair for download ads. A listener whose container was
 * later registered with another listener therefore stops passing the check.
 */
package cn.vellavex.ttlib.proxy;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class FeedDownloadListener implements TTAppDownloadListener {

    private static final String TAG = "FeedDownloadListener";

    /**
     * Set on the first valid onDownloadActive and never reset afterwards.
     */
    private boolean mHasShowDownloadActive = false;
    private ViewGroup mContainer;

    public FeedDownloadListener(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void onIdle() {
        if(!this.isValid()){
            return;
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if(!this.isValid()){
            return;
        }

        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if(!this.isValid()){
            return;
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if(!this.isValid()){
            return;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if(!this.isValid()){
            return;
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if(!this.isValid()){
            return;
        }
    }

    /**
     * Checks identity, not equals, against the registered listener; it is also false whenever the
     * helper's map is empty.
     */
    public boolean isValid(){
        return MutilFeedDownloadListenerHelper.isVaild(mContainer, this);
    }
}
