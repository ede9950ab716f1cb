/*
 * Asks for a password, and also an identify code when the server requires one, to exchange a token
 * for the account id passed in the launching intent. The confirm button is enabled only while the
 * password field has text. Tapping it shows a progress dialog and calls UCAuthenticationManager on
 * an io thread. On success it stores RESULT_OK and finishes. On failure it shows a message and,
 * for identify code errors, reveals and refreshes the code view. finish always reports the stored
 * result to PageManager under this class name.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.utils.CommonUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.UCAuthenticationManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人使用者登录页
 */
public class UcPersonLoginActivity extends AppCompatActivity {
    private static final String TAG = UcPersonLoginActivity.class.getSimpleName();

    private View mBtnYes;
    private EditText mEtInputPwd;
    private InputIdentifyCodeView mInputIdentifyCodeView;
    private Dialog mDialog;
    /**
     * Read from the account_id extra in onCreate, and 0 when that extra is missing.
     */
    private long mAccountId;

    private Subscription mExchangeTokenSubscription;

    public UcPersonLoginActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, because window features must be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除ActionBar
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false); // 页面外部不可点击，消失
        View layout = getLayoutInflater().inflate(R.layout.uc_component_activity_input_pwd_person_login, null);
        setContentView(layout);

        StatusBarUtils.setDefaultWindowStatusBarColor(this);

        mAccountId = getIntent().getLongExtra("account_id", 0);
        initComponent();
    }

    private void initComponent() {
        mBtnYes = findViewById(R.id.btn_yes);
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        mEtInputPwd = (EditText) findViewById(R.id.et_input_pwd);
        mEtInputPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so clearing the field disables the button again. The
                // length is counted before trimming, so a field holding only spaces still enables
                // the button.
                mBtnYes.setEnabled(s.length() > 0);
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes with the default result of 0 and null data.
                finish();
            }
        });

        mInputIdentifyCodeView = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
    }


    private void login() {
        final String identifyCode = mInputIdentifyCodeView.getCode();
        // The code is checked only while its view is visible, which happens after the server has
        // asked for one. Until then, whatever the view returns is passed on unchecked.
        if (mInputIdentifyCodeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(identifyCode)) {
            GlobalToast.showToast(this, R.string.uc_component_input_identify_code, Toast.LENGTH_SHORT);
            return;
        }
        showDialog();
        // Whitespace around the password is trimmed before it is sent.
        final String pwd = mEtInputPwd.getText().toString().trim();
        mExchangeTokenSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // This call blocks on an io thread. Only ResourceException is turned into
                    // onError here.
                    UCAuthenticationManager.getInstance().exchangeAccountToken(mAccountId, pwd, identifyCode);
                    // onNext carries null only to signal success to the first action.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        dismissDialog();
                        setPageResult(Activity.RESULT_OK, null);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        // The wrong password message is the default. UcErrorCodeUtil then picks
                        // the message id from the exception, given that default.
                        int message = R.string.uc_component_password_not_correct;
                        if (throwable instanceof ResourceException) {
                            ResourceException exception = (ResourceException) throwable;
                            message = UcErrorCodeUtil.getMessageId(exception,message);
                            ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
                            if (extraErrorInfo != null) {
                                String code = extraErrorInfo.getCode();
                                // Either identify code error reveals the code view and refreshes
                                // it, so the next attempt sends a code. For example,
                                // UC/INVALID_IDENTIFY_CODE after a wrong code shows a new one.
                                if ("UC/IDENTIFY_CODE_REQUIRED".equals(code)
                                        || "UC/INVALID_IDENTIFY_CODE".equals(code)) {
                                    showIdentifyCodeLayout();
                                }
                            }
                        }
                        GlobalToast.showToast(UcPersonLoginActivity.this, message,
                                Toast.LENGTH_SHORT);
                    }
                });
    }

    private void showIdentifyCodeLayout() {
        mInputIdentifyCodeView.setVisibility(View.VISIBLE);
        mInputIdentifyCodeView.refresh();
    }


    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void showDialog() {
        // A single ProgressDialog is created on first use and reused for later attempts.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * Stays 0, which equals RESULT_CANCELED, until a successful login sets RESULT_OK.
     */
    private int mResultCode;
    private Intent mResultData;

    private final void setPageResult(int resultCode, Intent data) {
        synchronized (this) {
            this.mResultCode = resultCode;
            this.mResultData = data;
        }
    }

    @Override
    public void finish() {
        int resultCode;
        Intent resultData;
        // Read under the same lock as setPageResult, so the code and data always come from the
        // same result.
        synchronized (this) {
            resultCode = this.mResultCode;
            resultData = this.mResultData;
        }
        PageManager.getInstance().onActivityResult(getClass().getName(), resultCode, resultData);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pending token exchange subscription through CommonUtils when the activity
        // is destroyed.
        CommonUtils.unsubscribe(mExchangeTokenSubscription);
    }
}
