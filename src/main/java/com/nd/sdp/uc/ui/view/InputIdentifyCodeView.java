/*
 * Compound view with a code input and an image of the verification code for the current session;
 * tapping the image calls refresh. refresh clears the input, fetches the image URI for the session
 * id on an IO thread, and hands it to the image loader on the main thread, logging any failure
 * instead of showing it. Callers read the typed code through getCode.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.uc.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.SessionManager;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图形验证码输入：输入框和当前会话的验证码图片，点击图片换一张
 */
public class InputIdentifyCodeView extends LinearLayout {

    private static final String TAG = "InputIdentifyCodeView";

    private EditText mEtIdentifyCode;
    private ImageView mIvIdentifyCode;

    public InputIdentifyCodeView(Context context) {
        this(context, null);
    }

    public InputIdentifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.uc_component_view_input_identify_code, this, true);
        mEtIdentifyCode = (EditText) findViewById(R.id.et_identify_code);
        mIvIdentifyCode = (ImageView) findViewById(R.id.iv_identify_code);
        mIvIdentifyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /** 输入的验证码 */
    public String getCode() {
        // Trimmed, so surrounding spaces are dropped; an empty string when nothing was typed.
        return mEtIdentifyCode.getText().toString().trim();
    }

    /** 清空输入，载入当前会话的新验证码图片 */
    public void refresh() {
        // An answer typed for the previous image is dropped before the next image loads.
        mEtIdentifyCode.setText("");
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Runs on an IO thread through subscribeOn below; the URI is requested for the
                    // current session's id.
                    String sessionId = SessionManager.getInstance().getSession().getSessionId();
                    subscriber.onNext(UCAuthenticationManager.getInstance().getIdentifyCodeUri(sessionId));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    // A ResourceException from the URI request goes to the error action, which
                    // only logs it, so the old image stays on screen.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String uri) {
                        // Runs on the main thread through observeOn, where the image view may be
                        // updated.
                        ImageLoader.getInstance().displayImage(uri, mIvIdentifyCode);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w(TAG, "refresh:" + throwable.getMessage());
                    }
                });
    }
}
