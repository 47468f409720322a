/*
 * Wraps a TTNativeExpressAd and forwards most interface calls to it, while loss,
 * setAdInteractionListener, setPrice, uploadDislikeEvent and win are left empty. setAdView puts
 * the ad's express view into a given container and routes a dislike selection to a caller listener
 * with the item position. For download ads it also attaches a FeedDownloadListener and registers
 * it for that container. That registration in MutilFeedDownloadListenerHelper is what later lets
 * the listener tell whether its container still belongs to it.
 */
package cn.vellavex.ttlib.proxy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

public class MutilFeedProxy implements TTNativeExpressAd {

    /**
     * Set once in the constructor; every forwarding method dereferences it, so a null ad makes
     * them throw NullPointerException.
     */
    private TTNativeExpressAd mTTNativeExpressAd;

    public MutilFeedProxy(TTNativeExpressAd nativeExpressAd) {
        mTTNativeExpressAd = nativeExpressAd;
    }

    public TTNativeExpressAd getTTNativeExpressAd() {
        return mTTNativeExpressAd;
    }

    @Override
    public View getExpressAdView() {
        return mTTNativeExpressAd.getExpressAdView();
    }

    @Override
    public int getImageMode() {
        return mTTNativeExpressAd.getImageMode();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return mTTNativeExpressAd.getDislikeInfo();
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener expressAdInteractionListener) {
        mTTNativeExpressAd.setExpressInteractionListener(expressAdInteractionListener);
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener adInteractionListener) {
        mTTNativeExpressAd.setExpressInteractionListener(adInteractionListener);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener appDownloadListener) {
        mTTNativeExpressAd.setDownloadListener(appDownloadListener);
    }

    @Override
    public int getInteractionType() {
        return mTTNativeExpressAd.getInteractionType();
    }

    @Override
    public void render() {
        mTTNativeExpressAd.render();
    }

    @Override
    public void destroy() {
        mTTNativeExpressAd.destroy();
    }

    @Override
    public void setDislikeCallback(Activity context, TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        mTTNativeExpressAd.setDislikeCallback(context, dislikeInteractionCallback);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        mTTNativeExpressAd.setDislikeDialog(dialog);
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity context) {
        return mTTNativeExpressAd.getDislikeDialog(context);
    }

    @Override
    public void showInteractionExpressAd(Activity context) {
        mTTNativeExpressAd.showInteractionExpressAd(context);
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
        mTTNativeExpressAd.setSlideIntervalTime(intervalMs);
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener expressVideoAdListener) {
        mTTNativeExpressAd.setVideoAdListener(expressVideoAdListener);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        mTTNativeExpressAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mTTNativeExpressAd.getMediaExtraInfo();
    }

    public void setAdView(Activity activity, ViewGroup container, final int pos, final OnDisLikeClickListener disLikeClickListener,
            FeedDownloadListener downloadListener) {
        // A null container skips view placement, but the dislike callback and the listener
        // registration below still run.
        if (container != null) {
            try {
                View expressView = mTTNativeExpressAd.getExpressAdView();
                if (expressView != null) {
                    // Clears the container first so it ends up holding only this ad's view.
                    container.removeAllViews();
                    // A view still in its previous container (a recycled list item) is taken out
                    // of it first; addView would throw for a view with a parent.
                    if (expressView.getParent() != null) {
                        ((ViewGroup) expressView.getParent()).removeView(expressView);
                    }
                    container.addView(expressView);
                }
            } catch (Exception e) {
                // Any exception while moving the view is printed and swallowed, so the dislike and
                // download setup below still runs.
                e.printStackTrace();
            }
        }

        // The SDK's position and value are ignored; the listener gets the pos passed to setAdView,
        // for example the list index bound to this container.
        mTTNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (disLikeClickListener != null) {
                    disLikeClickListener.onDisLikeClick(pos);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });

        // 4 为下载类广告
        if (4 == mTTNativeExpressAd.getInteractionType()) {
            // Registering the same container again replaces the earlier listener, so the old
            // listener's isValid returns false and it ignores further events.
            setFeedDownloadListenr(downloadListener);
            MutilFeedDownloadListenerHelper.add(container, downloadListener);
        }
    }

    /**
     * Only attaches the listener to the ad; unless its container is also registered with the
     * helper, as setAdView does, the listener's isValid stays false.
     */
    public void setFeedDownloadListenr(FeedDownloadListener downloadListener) {
        mTTNativeExpressAd.setDownloadListener(downloadListener);
    }


    /**
     * The bidding and interaction methods from here on do nothing and are not forwarded to the
     * wrapped ad.
     */
    @Override
    public void loss(Double price, String reason, String winBidder) {

    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener ttAdInteractionListener) {

    }

    @Override
    public void setPrice(Double price) {

    }

    @Override
    public void uploadDislikeEvent(String event) {

    }

    @Override
    public void win(Double price) {

    }

    /**
     * Receives the position given to setAdView when the user picks a dislike option.
     */
    public interface OnDisLikeClickListener {
        void onDisLikeClick(int pos);
    }
}
