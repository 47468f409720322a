/*
 * Stand-in for the Pangle/CSJ ad SDK: a splash ad. Its view fills the container, says it is a
 * splash ad, shows the code id and has a skip control "跳过 N" (tag "tt_ad_skip") that counts down
 * SPLASH_SECONDS on the main looper. The turn after showSplashView it reports onSplashAdShow and
 * starts counting; at zero it reports onSplashAdClose(ad, 2), and "跳过" reports
 * onSplashAdClose(ad, 1) at once. A tap elsewhere reports onSplashAdClick; the countdown goes on.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class SplashAdStandIn implements CSJSplashAd {

    static final int SPLASH_SECONDS = 5;
    // 3: opens a landing page (4 would be a download ad)
    private static final int INTERACTION_TYPE = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mView;
    private final TextView mSkip;
    private SplashAdListener mListener;
    private int mRemaining = SPLASH_SECONDS;
    private long mStartAt;
    private boolean mStarted;
    private boolean mClosed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining--;
            if (mRemaining > 0) {
                mSkip.setText(skipText());
                scheduleTick();
            } else {
                close(2);
            }
        }
    };

    SplashAdStandIn(Context context, AdSlot slot) {
        mView = AdViews.frame(context, 0xFFFFF3E0, 0xFFE65100, "开屏广告\n" + slot.getCodeId());
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mClosed && mListener != null) {
                    mListener.onSplashAdClick(SplashAdStandIn.this);
                }
            }
        });
        mSkip = AdViews.control(mView, skipText(), AdViews.TAG_SKIP, Gravity.TOP | Gravity.END);
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(1);
            }
        });
    }

    /** Each second counted from the start, so the countdown ends SPLASH_SECONDS after it. */
    private void scheduleTick() {
        mHandler.postAtTime(mTick, mStartAt + (SPLASH_SECONDS - mRemaining + 1) * 1000L);
    }

    private String skipText() {
        return "跳过 " + mRemaining;
    }

    private void close(int closeType) {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mHandler.removeCallbacks(mTick);
        if (mListener != null) {
            mListener.onSplashAdClose(this, closeType);
        }
    }

    @Override
    public View getSplashView() {
        return mView;
    }

    @Override
    public void showSplashView(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mClosed) {
                    return;
                }
                if (mListener != null) {
                    mListener.onSplashAdShow(SplashAdStandIn.this);
                }
                mStartAt = SystemClock.uptimeMillis();
                scheduleTick();
            }
        });
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Never a download ad: nothing to report.
    }

    /** Kept for the type's sake: the stand-in shows no click-eye window. */
    @Override
    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
    }
}
