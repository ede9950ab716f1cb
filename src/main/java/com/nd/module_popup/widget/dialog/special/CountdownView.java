/*
 * Text view that counts down a duration, showing the remaining whole seconds (such as "5s") once
 * per second, and reports the end to one listener. startCountdown cancels any running timer and
 * starts a new inner timer whose ticks write the text through the outer view. release stops that
 * timer, and detaching from the window calls release, so no tick touches a view that has left the
 * window.
 */
package com.nd.module_popup.widget.dialog.special;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * 倒计时VIEW
 * 
 */
public class CountdownView extends AppCompatTextView {

    private static final String FORMAT = "%ds";
    private static final int MILLISECOND = 1000;

    interface OnCountdownFinish {
        void onFinish();
    }
    private OnCountdownFinish mOnCountdownFinish;

    @Nullable private Timer mTimer;

    public CountdownView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownFinish(OnCountdownFinish listener) {
        this.mOnCountdownFinish = listener;
    }

    public void startCountdown(int countdownTime) {
        release();
        // The extra 150 ms keeps the first truncated reading at the full count: for 5000, the
        // first tick sees about 5150 and shows 5s, and later ticks show 4s, 3s and so on.
        mTimer = new Timer(countdownTime + 150, MILLISECOND);
        Log.i("CountDownView", "Start");
        mTimer.start();
    }

    private static int convertTime(long millisecond) {
        // Integer division truncates, so 4999 ms becomes 4.
        return (int) millisecond / 1000;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    protected void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    class Timer extends CountDownTimer {

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("CountDownView", "L " + millisUntilFinished);
            setText(String.format(Locale.CHINA, FORMAT, convertTime(millisUntilFinished)));
        }

        @Override
        public void onFinish() {
            Log.i("CountDownView","onFinish");
            // With no listener set the timer simply ends; the dialog uses this callback to dismiss
            // itself.
            if (mOnCountdownFinish != null) {
                mOnCountdownFinish.onFinish();
            }
        }
    }
}
