/*
 * Lets the user confirm the mobile number already bound to the account by entering an SMS code,
 * and then moves on to the page for updating the mobile. The number arrives in the launching
 * Intent and fills the tip text. A resend request sends an SMS. A Next tap submits the typed code
 * for validation. Each network call runs on an io thread and reports back on the main thread,
 * while one shared progress dialog is shown around it. Which backend is called depends on
 * UCAuthenticationManager's login scene, and an identify-code panel is revealed only after the
 * server asks for one.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.CommonUtils;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.uc.authentication.UCAuthenticationManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 输入旧手机号界面
 */
public class UcUnbindMobileActivity extends UcBaseActivity {

    private static final String TAG = UcUnbindMobileActivity.class.getSimpleName();
    private InputMsgCodeView mInputMsgCodeView;
    private InputIdentifyCodeView mInputIdentifyCodeView;
    /**
     * Holds only the latest send request; a second resend replaces the reference to the first.
     */
    private Subscription mSendMsgCodesSubscribe;
    private Subscription mValidOldMobileSubscribe;
    private Button mBtnNext;
    /**
     * Number under confirmation, read from the "mobile" extra; stays null when no Intent or no
     * extra is present.
     */
    private String mMobile;
    /**
     * Panel around the identify-code input; its visibility decides whether doResend demands an
     * identify code.
     */
    private View mLlIdentifyCode;
    /**
     * Created on first use by showDialog and reused for every later request.
     */
    private ProgressDialog loginDialog;

    public UcUnbindMobileActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_unbind_mobile);
        setTitle(R.string.uc_component_mobile_phone);
        // Data must load before initComponent, because the tip text is formatted with mMobile.
        initData();
        initComponent();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMobile = intent.getStringExtra("mobile");
        }
    }

    private void initComponent() {
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mLlIdentifyCode = findViewById(R.id.ll_identify_code);
        TextView mTvTip = (TextView) findViewById(R.id.tv_tip);
        String tip = getResources().getString(R.string.uc_component_tip_unbind_mobile);
        // mMobile is substituted into the tip's format string even when it is null.
        String formatTip = String.format(tip, mMobile);
        mTvTip.setText(formatTip);

        mInputMsgCodeView = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mInputIdentifyCodeView = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
    }

    private void initEvent() {
        mInputMsgCodeView.setTextWatcher(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Next is enabled for any non-empty input and disabled again when the field is
                // cleared; the code's format is not checked here.
                mBtnNext.setEnabled(length > 0);
            }
        });
        mInputMsgCodeView.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doResend() {
                // Checks run in order: network first, then a known mobile, and an identify code
                // only once the panel has been shown. The first failing check toasts its message
                // and no SMS is sent.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcUnbindMobileActivity.this)) {
                    GlobalToast.showToast(UcUnbindMobileActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(mMobile)) {
                    GlobalToast.showToast(UcUnbindMobileActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (mLlIdentifyCode.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(mInputIdentifyCodeView.getCode())) {
                    GlobalToast.showToast(UcUnbindMobileActivity.this, R.string.uc_component_input_identify_code, Toast.LENGTH_SHORT);
                } else {
                    sendMsgCode();
                }
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                validOldMobile();
            }
        });
    }

    private void validOldMobile() {
        // The dialog is dismissed in both the success and the error callback.
        showDialog();
        mValidOldMobileSubscribe = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Scene 1 validates through UCAuthenticationManager and scene 0 through the Org
                // manager. Each call blocks on the io thread and turns a thrown exception into
                // onError.
                int ucLoginScene = UCAuthenticationManager.getInstance().getUcLoginScene();
                if(ucLoginScene == 1){
                    try {
                        UCAuthenticationManager.getInstance().validOldMobile(mInputMsgCodeView.getMsgCode());
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                        subscriber.onError(e);
                    }
                } else if(ucLoginScene == 0){
                    try {
                        Org.getIOrgManager().validOldMobile(mInputMsgCodeView.getMsgCode());
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (OrgException e) {
                        Logger.w(TAG, e.getMessage());
                        subscriber.onError(e);
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        // On success the activity opens the update-mobile page and finishes
                        // itself, so going back does not return to this screen.
                        dismissDialog();
                        AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/update_mobile");
                        finish();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        // Falls back to the generic validation-failed text; only a
                        // ResourceException is mapped to a more specific message, with this text
                        // passed as the default, while an OrgException keeps the default.
                        int message = R.string.uc_component_valid_fail;
                        if (throwable instanceof ResourceException) {
                            ResourceException e = (ResourceException) throwable;
                            message = UcErrorCodeUtil.getMessageId(e, message);
                        }
                        GlobalToast.showToast(UcUnbindMobileActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 发送短信
     */
    private void sendMsgCode() {
        showDialog();

        mSendMsgCodesSubscribe = Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Unlike validOldMobile, every scene other than 1 goes to the Org manager.
                int ucLoginScene =  UCAuthenticationManager.getInstance().getUcLoginScene();
                if(ucLoginScene == 1){
                    try {
                        // Sends whatever is in the identify-code input, which is empty until the
                        // panel has been revealed and filled.
                        UCAuthenticationManager.getInstance().sendSmsCode(mInputIdentifyCodeView.getCode());
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                        subscriber.onError(e);
                    }
                } else {
                    try {
                        Org.getIOrgManager().sendSmsCode(mInputIdentifyCodeView.getCode());
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (OrgException e) {
                        Logger.w(TAG, e.getMessage());
                        subscriber.onError(e);
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        dismissDialog();
                        // resetTimer on the input view is called only after the server accepts the
                        // send; a failed send leaves it untouched.
                        mInputMsgCodeView.resetTimer();
                        GlobalToast.showToast(UcUnbindMobileActivity.this, R.string.uc_component_sms_tip, Toast.LENGTH_SHORT);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();

                        int message = R.string.uc_component_send_msg_fail;
                        if (throwable instanceof ResourceException) {
                            ResourceException e = (ResourceException) throwable;
                            message = UcErrorCodeUtil.getMessageId(e, message);
                            // Besides choosing the toast text, the server error code decides
                            // whether an identify code is now needed.
                            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
                            if (errorInfo != null) {
                                String code = errorInfo.getCode();
                                if ("UC/IDENTIFY_CODE_REQUIRED".equals(code)
                                        || "UC/INVALID_IDENTIFY_CODE".equals(code)) {
                                    // Either of these two codes reveals the identify-code panel
                                    // and refreshes it, so the next resend must carry a new code.
                                    showAndRefreshIdentifyCode();
                                }
                            }
                        }
                        GlobalToast.showToast(UcUnbindMobileActivity.this, message, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void showAndRefreshIdentifyCode() {
        // Once shown, the panel is never hidden again on this screen.
        mLlIdentifyCode.setVisibility(View.VISIBLE);
        mInputIdentifyCodeView.refresh();
    }

    private void dismissDialog() {
        // Null-safe, because a callback can only run after showDialog has created the dialog.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
        }
        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either subscription is still null if its request never started.
        CommonUtils.unsubscribe(mSendMsgCodesSubscribe, mValidOldMobileSubscribe);
    }
}
