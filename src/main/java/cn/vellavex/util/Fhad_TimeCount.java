/*
 * Wraps Android's CountDownTimer so that a TimeOutCallback receives every tick and the finish. The
 * callback is required, because both events are forwarded to it without a null check.
 */
package cn.vellavex.util;

import android.os.CountDownTimer;

public class Fhad_TimeCount extends CountDownTimer {
    private TimeOutCallback callback;

    public Fhad_TimeCount( long millisInFuture, long countDownInterval, TimeOutCallback callback) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.callback = callback;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        callback.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        callback.onTick(millisUntilFinished);
    }


    public interface TimeOutCallback{
        void onTick(long millisUntilFinished);
        void onFinish();
    }

}
