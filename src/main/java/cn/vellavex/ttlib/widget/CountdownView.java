/*
 * A self-drawn pill that counts down with one Runnable, reposted every second on the view's own
 * handler. mRunning blocks double starts and decides whether a detach reports onPause; the tick
 * clears it when the count reaches zero. Listener calls happen on the main thread, from posted
 * runnables.
 */
package cn.vellavex.ttlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Skip button with a countdown: shows "跳过 N" and counts N down from 5 seconds once started.
 * The listener hears onStart when counting begins, onEnd at zero, and onPause when the view leaves
 * the window before the end (the countdown stops then).
 */
public class CountdownView extends View {

    private static final int COUNTDOWN_SECONDS = 5;

    public interface CountdownListener {
        void onStart();

        void onEnd();

        void onPause();
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private CountdownListener mListener;
    private int mRemaining = COUNTDOWN_SECONDS;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count and then redraws, so from 5 the label reads 4, 3, 2, 1,
            // 0. onEnd comes about five seconds after onStart, with "跳过 0" on screen.
            mRemaining--;
            invalidate();
            if (mRemaining > 0) {
                postDelayed(this, 1000);
            } else {
                // mRunning is cleared before onEnd, so a listener may call startCountDown from
                // onEnd and get a fresh count.
                mRunning = false;
                if (mListener != null) {
                    mListener.onEnd();
                }
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mBgPaint.setColor(0x99000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCountdownListener(CountdownListener listener) {
        mListener = listener;
    }

    /** Counting begins on the next main-thread turn, so a listener set right after hears onStart. */
    public void startCountDown() {
        // A second call while counting is ignored, so the count is not reset and the ticks never
        // double up.
        if (mRunning) {
            return;
        }
        mRunning = true;
        // A restart after an end or a pause begins again at 5; the count does not resume.
        mRemaining = COUNTDOWN_SECONDS;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStart();
                }
                // The first tick is posted only after onStart, one second later.
                postDelayed(mTick, 1000);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running count reports onPause; a detach after onEnd is silent.
        if (mRunning) {
            mRunning = false;
            removeCallbacks(mTick);
            if (mListener != null) {
                mListener.onPause();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The size is a fixed 64 by 32 dp whatever the parent's specs, for example 192 by 96 px at
        // density 3.0.
        setMeasuredDimension((int) (64 * density), (int) (32 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // Shifting by half of (descent + ascent), a negative value, moves the baseline down so the
        // text is centered vertically on the middle of the view.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText("跳过 " + mRemaining, getWidth() / 2f, baseline, mTextPaint);
    }
}
