/*
 * Wraps a TTNativeExpressAd and implements the same interface by passing each call straight to the
 * wrapped instance, returning its results unchanged. getTTNativeExpressAd exposes the wrapped ad
 * for callers that need the underlying object. loss, setAdInteractionListener, setPrice,
 * uploadDislikeEvent and win have empty bodies, so those calls stop at the wrapper.
 */
package cn.vellavex.ttlib.proxy;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

/**
 *@Description 广告代理类
 */
public class TTNativeAdProxy implements TTNativeExpressAd {

    /**
     * Assigned only in the constructor; a null argument makes every forwarding call throw
     * NullPointerException.
     */
    private TTNativeExpressAd mTTNativeExpressAd;

    public TTNativeAdProxy(TTNativeExpressAd nativeExpressAd) {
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

    /**
     * One of two overloads: this one takes the express listener type and the next takes
     * AdInteractionListener; each forwards to the matching overload of the wrapped ad.
     */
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
        // The listener is handed to the wrapped ad directly; unlike MutilFeedProxy, no container
        // registration happens here.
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
        // destroy is forwarded but the reference is kept, so calls made after it still reach the
        // destroyed ad.
        mTTNativeExpressAd.destroy();
    }

    @Override
    public void setDislikeCallback(Activity context, TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        // The activity and callback go to the wrapped ad unchanged; this class installs no
        // callback of its own.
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


    @Override
    public void loss(Double price, String reason, String winBidder) {

    }

    /**
     * A listener set here is dropped; it is neither stored nor forwarded.
     */
    @Override
    public void setAdInteractionListener(TTAdInteractionListener ttAdInteractionListener) {

    }

    @Override
    public void setPrice(Double price) {

    }

    @Override
    public void uploadDislikeEvent(String event) {

    }

    /**
     * Price reports through win, like loss and setPrice, reach nothing.
     */
    @Override
    public void win(Double price) {

    }
}
