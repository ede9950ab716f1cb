/*
 * Compound view for an SMS code: an input and a get-code button. A button tap only calls the
 * resend listener; the caller calls resetTimer once the code was sent, which disables the button
 * and counts down 60 s, showing the seconds left until it is enabled again. Detaching from the
 * window cancels the countdown.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.sdp.uc.R;

/**
 * 短信验证码输入：输入框和“获取验证码”按钮；发送成功后按钮倒计时，结束前不能再发
 */
public class InputMsgCodeView extends LinearLayout {

    /**
     * 60 seconds, ticked once a second by resetTimer.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private EditText mEtMsgCode;
    private Button mBtnResend;
    private IDoResendCodeListener mResendListener;
    private CountDownTimer mTimer;

    public InputMsgCodeView(Context context) {
        this(context, null);
    }

    public InputMsgCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uc_component_view_input_msg_code, this, true);
        mEtMsgCode = (EditText) findViewById(R.id.et_input_code);
        mBtnResend = (Button) findViewById(R.id.btn_get_code);
        mBtnResend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResendListener != null) {
                    mResendListener.doResend();
                }
            }
        });
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds rather than replaces, so each call attaches one more watcher.
        mEtMsgCode.addTextChangedListener(watcher);
    }

    public void setResendListener(IDoResendCodeListener listener) {
        mResendListener = listener;
    }

    public String getMsgCode() {
        return mEtMsgCode.getText().toString().trim();
    }

    /** 验证码已发出：开始倒计时 */
    public void resetTimer() {
        // Cancels any running countdown, so a second call restarts the count instead of leaving
        // two timers writing the button text.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mBtnResend.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 42,700 ms left shows 42.
                mBtnResend.setText(getResources().getString(R.string.uc_component_resend_after, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Only here is the button enabled again; until then taps cannot reach the resend
                // listener.
                mBtnResend.setEnabled(true);
                mBtnResend.setText(R.string.uc_component_get_code);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer updates the button after the view leaves the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public interface IDoResendCodeListener {
        void doResend();
    }
}
