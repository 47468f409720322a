/*
 * Stand-in for the Pangle/CSJ ad SDK: an express ad. Its view is a plain panel that says it is an
 * ad, shows the code id and has a close mark "×" (tag "tt_ad_close").
 * - render() posts onRenderSuccess(view, width, height) (dp, as the slot asked; 0 = as needed),
 *   or onRenderFail when the slot's code id starts with "norender";
 * - the view's first attachment to a window reports onAdShow, a tap on it onAdClicked;
 * - "×" shows the dialog given to setDislikeDialog, else tells the dislike callback onShow and
 *   onSelected(0, "不感兴趣", false); in an interstitial it closes the ad;
 * - showInteractionExpressAd(activity) shows the view in a dialog; closing it (by "×" or Back)
 *   reports onAdDismiss to an AdInteractionListener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

class ExpressAdStandIn implements TTNativeExpressAd {

    // 3: the large-image template, one of the modes the app accepts
    private static final int IMAGE_MODE = 3;
    // 3: opens a landing page (4 would be a download ad)
    private static final int INTERACTION_TYPE = 3;
    private static final String DISLIKE_REASON = "不感兴趣";
    // The stand-in's own render failure code
    private static final int RENDER_FAIL = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mWidthDp;
    private final float mHeightDp;
    private final FrameLayout mView;
    private final boolean mRenderFails;

    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private TTDislikeDialogAbstract mDislikeDialog;
    private Dialog mDialog;
    private boolean mShown;
    private boolean mDestroyed;

    ExpressAdStandIn(Context context, AdSlot slot) {
        mWidthDp = AdViews.isSize(slot.getExpressViewAcceptedWidth()) ? slot.getExpressViewAcceptedWidth() : 0;
        mHeightDp = AdViews.isSize(slot.getExpressViewAcceptedHeight()) ? slot.getExpressViewAcceptedHeight() : 0;
        mView = AdViews.frame(context, 0xFFE3F2FD, 0xFF0D47A1, "广告\n" + slot.getCodeId());
        mRenderFails = slot.getCodeId().startsWith("norender");
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                mWidthDp > 0 ? AdViews.dp(context, mWidthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                mHeightDp > 0 ? AdViews.dp(context, mHeightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed && mListener != null) {
                    mListener.onAdClicked(mView, INTERACTION_TYPE);
                }
            }
        });
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!mShown && !mDestroyed && mListener != null) {
                    mShown = true;
                    mListener.onAdShow(mView, INTERACTION_TYPE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        AdViews.control(mView, "×", AdViews.TAG_CLOSE, Gravity.TOP | Gravity.END)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseMark();
                    }
                });
    }

    private void onCloseMark() {
        if (mDestroyed) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else if (mDislikeDialog != null) {
            mDislikeDialog.show();
        } else if (mDislikeCallback != null) {
            mDislikeCallback.onShow();
            mDislikeCallback.onSelected(0, DISLIKE_REASON, false);
        }
    }

    @Override
    public View getExpressAdView() {
        return mView;
    }

    @Override
    public int getImageMode() {
        return IMAGE_MODE;
    }

    /** The stand-in offers no reasons to pick from. */
    @Override
    public DislikeInfo getDislikeInfo() {
        return null;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Never a download ad: nothing to report.
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /** Repeatable: each call posts onRenderSuccess (or onRenderFail) with the same view. */
    @Override
    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null && mRenderFails) {
                    mListener.onRenderFail(mView, "render failed", RENDER_FAIL);
                } else if (!mDestroyed && mListener != null) {
                    mListener.onRenderSuccess(mView, mWidthDp, mHeightDp);
                }
            }
        });
    }

    /** Idempotent. Closes a shown interstitial without reporting it; no callback follows. */
    @Override
    public void destroy() {
        mDestroyed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        mDislikeDialog = dialog;
    }

    /** The stand-in has no dislike object of its own: "×" is its dislike entry. */
    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (mDestroyed || mDialog != null || activity == null || activity.isFinishing()) {
            return;
        }
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mView, mView.getLayoutParams());
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mDestroyed && mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        mDialog.show();
    }

    /** The stand-in shows one creative and does not rotate. */
    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
    }

    @Override
    public void setAdInteractionListener(TTAdInteractionListener listener) {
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
}
