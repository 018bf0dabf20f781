/*
 * Wraps CountDownTimer so that subclasses supply a finish action through endTimeCounter, which
 * onFinish calls. onTick does nothing here, so per-tick updates such as changeText need a subclass
 * to override onTick.
 */
package com.selribex.app.utils.common;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */

public abstract class TimeCounter extends CountDownTimer {

    public TimeCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long timeLong) {


    }

    public abstract void changeText(String str);

    public abstract void endTimeCounter();

    @Override
    public void onFinish() {
        endTimeCounter();
    }

}
