/*
 * Stand-in for the Pangle/CSJ ad SDK: what a full-screen or reward video ad shows. show() opens a
 * full-screen dialog over the activity that says it is a video ad, shows the code id and counts
 * down VIDEO_SECONDS on the main looper, with a skip control "跳过" (tag "tt_ad_skip") and a close
 * mark "×" (tag "tt_ad_close"); a tap elsewhere is a click on the ad's bar. Events, in order:
 * show (posted), then complete when the countdown ends or skipped on "跳过" (one of the two), and
 * close when the dialog is closed ("×" or Back), also before the end. A closed ad stays closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class VideoAdStandIn {

    static final int VIDEO_SECONDS = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mCodeId;
    private Dialog mDialog;
    private TextView mText;
    private TextView mSkip;
    private int mRemaining = VIDEO_SECONDS;
    private long mStartAt;
    private boolean mEnded;
    private boolean mClosed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining--;
            if (mRemaining > 0) {
                mText.setText(text());
                scheduleTick();
                return;
            }
            mEnded = true;
            mText.setText(text());
            mSkip.setVisibility(View.GONE);
            reportComplete();
        }
    };

    VideoAdStandIn(AdSlot slot) {
        mCodeId = slot.getCodeId();
    }

    abstract String title();

    abstract void reportShow();

    abstract void reportBarClick();

    abstract void reportComplete();

    abstract void reportSkipped();

    abstract void reportClose();

    /** Each second counted from the start, so the video ends VIDEO_SECONDS after it. */
    private void scheduleTick() {
        mHandler.postAtTime(mTick, mStartAt + (VIDEO_SECONDS - mRemaining + 1) * 1000L);
    }

    private String text() {
        return title() + "\n" + mCodeId + "\n" + (mRemaining > 0 ? mRemaining + " s" : "已结束");
    }

    /** Shows the ad once; later calls, or an activity that is gone, show nothing. */
    void show(Activity activity) {
        if (mDialog != null || activity == null || activity.isFinishing()) {
            Log.d(TTAdSdk.TAG, "video ad not shown: " + (mDialog != null ? "already shown" : "no activity"));
            return;
        }
        FrameLayout frame = AdViews.frame(activity, Color.BLACK, Color.WHITE, text());
        mText = frame.findViewWithTag(AdViews.TAG_TEXT);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mClosed) {
                    reportBarClick();
                }
            }
        });
        mSkip = AdViews.control(frame, "跳过", AdViews.TAG_SKIP, Gravity.TOP | Gravity.END);
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        AdViews.control(frame, "×", AdViews.TAG_CLOSE, Gravity.TOP | Gravity.START)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
        mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(frame);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                close();
            }
        });
        mDialog.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mClosed) {
                    reportShow();
                    mStartAt = SystemClock.uptimeMillis();
                    scheduleTick();
                }
            }
        });
    }

    private void skip() {
        if (mEnded || mClosed) {
            return;
        }
        mEnded = true;
        mHandler.removeCallbacks(mTick);
        mSkip.setVisibility(View.GONE);
        mText.setText(title() + "\n" + mCodeId + "\n已跳过");
        reportSkipped();
    }

    private void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mHandler.removeCallbacks(mTick);
        reportClose();
    }
}
