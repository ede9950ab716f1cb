/*
 * Drives an SMS login screen used in a migration flow: the user picks a region, enters a mobile
 * number, requests a text-message code and then logs in with it. Requesting a code runs as an
 * RxJava chain that lazily fetches a session, sends the SMS on an IO thread and, if the server
 * demands it, detours through an image-captcha dialog whose verified code and token are then sent
 * on the next request. Session, captcha token and code live in activity fields shared by these
 * chains, so every resend picks up the latest values. A successful login opens the avatar step of
 * the migration and closes this screen, and destroying the activity cancels pending work and the
 * countdown.
 */
package com.nd.sdp.uc.ui.migrate;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.activity.UcBaseActivity;
import com.nd.sdp.uc.ui.activity.UcChooseRegionCodeActivity;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UcMigrateSmsLoginActivity extends UcBaseActivity implements View.OnClickListener {

    private static final String TAG = UcMigrateSmsLoginActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_REGION = 1;
    /**
     * Number of allowed session refetches per code request; with the countdown in getMsgCode, five
     * failures that need a new session trigger a refetch and the sixth ends the chain.
     */
    private static final int MAX_RETRY_TIME = 5;

    private TextView mTvRegionCode;
    private EditText mEtInputMobile;
    private EditText mEtInputCode;
    private Button mBtnGetCode;
    private Button mBtnNext;
    private View mIvClear;
    private CountDownTimer mCountDownTimer;
    /**
     * True while the 60-second countdown runs; the mobile watcher reads it so typing cannot
     * re-enable the get-code button early.
     */
    private boolean mCooldown;

    private String mRegionCode;
    private String mOrg;
    private ProgressDialog mProgressDialog;
    /**
     * Captcha answer and token sent with every SMS request; they start unset and are cleared to
     * empty when the server asks for a new captcha.
     */
    private String mIdentifyCode;
    private String mTId;
    private Captcha mCaptcha;
    private AlertDialog identifyDialog;
    private EditText etIdentifyCode;
    private ImageView ivIdentifyCode;
    private Subscription mRefreshIdentifyCodeSubscription;
    private Subscription mCheckCaptchaSubscription;
    private Subscription mSendMsgCodeSubscription;
    /**
     * Null until getSession succeeds, then reused by later code requests until a session-expired
     * error replaces it.
     */
    private SessionResult mSessionResult;
    /**
     * Reset to MAX_RETRY_TIME at the start of each getMsgCode and decremented once per error seen
     * by retryWhen.
     */
    private int retryTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_migrate_sms_login);
        // initData runs first so the organisation and region string are set before any view
        // listener can use them.
        initData();
        initViews();
    }

    private void initData() {
        mOrg = UcComponentUtils.getPropertyOrgName();
        mRegionCode = RegionCodeUtil.getRegionCodeStr();
    }

    private void initViews() {
        mTvRegionCode = (TextView) findViewById(R.id.tv_region_code);
        mTvRegionCode.setText(formatRegionCode(RegionCodeUtil.getRegionCode()));
        mTvRegionCode.setOnClickListener(this);
        mEtInputMobile = (EditText) findViewById(R.id.et_input_mobile);
        // This watcher uses mIvClear and the two buttons, which are only assigned further down;
        // that works because it fires on text edits made after initViews has returned.
        mEtInputMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty number hides the clear icon and disables both buttons; a non-empty one
                // enables get-code only outside the countdown and enables next only when a code is
                // also present.
                if (s.length() == 0) {
                    mIvClear.setVisibility(View.GONE);
                    mBtnGetCode.setEnabled(false);
                    mBtnNext.setEnabled(false);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    if (!mCooldown) {
                        mBtnGetCode.setEnabled(true);
                    }
                    String code = mEtInputCode.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        mBtnNext.setEnabled(true);
                    }
                }
            }
        });
        mEtInputCode = (EditText) findViewById(R.id.et_input_code);
        mEtInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only when both fields hold text; an empty code always disables
                // it, and the trimmed mobile is checked so a number of only spaces does not count.
                if (s.length() == 0) {
                    mBtnNext.setEnabled(false);
                } else {
                    String mobile = mEtInputMobile.getText().toString().trim();
                    if (!TextUtils.isEmpty(mobile)) {
                        mBtnNext.setEnabled(true);
                    }
                }
            }
        });
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnGetCode.setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.tv_region_code) {
            chooseRegionCode();

        } else if (i == R.id.iv_clear) {
            // Clearing the text also fires the mobile watcher, which disables both buttons.
            mEtInputMobile.setText("");
            mIvClear.setVisibility(View.GONE);
        } else if (i == R.id.btn_get_code) {
            getMsgCode();

        } else if (i == R.id.btn_next) {
            login();

        }

    }

    /**
     * Checks connectivity before showing the progress dialog, so an offline tap gives only a
     * toast; the callbacks below always dismiss the dialog.
     */
    private void login() {
        if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
            GlobalToast.showToast(this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
            return;
        } else {
            showDialog();
        }

        String mobile = mEtInputMobile.getText().toString();
        // Mobile and code are passed untrimmed, unlike the trimmed checks the watchers use to
        // enable the button.
        UCManager.getInstance().smsLogin(mobile, mEtInputCode.getText().toString(), mOrg, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
                dismissDialog();
                Intent intent = new Intent();
                intent.setClass(UcMigrateSmsLoginActivity.this, UcMigrateAvatarActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCanceled() {
                dismissDialog();
            }

            @Override
            public void onFailed(AccountException exception) {
                dismissDialog();
                // A failure with no exception or no error info only closes the dialog and shows no
                // message.
                if (exception != null && exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    if ("UC/ACCOUNT_NOT_EXIST".equals(code)) {
                        GlobalToast.showToast(UcMigrateSmsLoginActivity.this, R.string.uc_component_migrate_valid_mobile, Toast.LENGTH_SHORT);
                    } else {
                        GlobalToast.showToast(UcMigrateSmsLoginActivity.this, UcComponentUtils.getErrorMessage(UcMigrateSmsLoginActivity.this, exception), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Creates the progress dialog once and reuses it; it cannot be dismissed by back or an outside
     * touch, so it stays until a callback calls dismissDialog.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.uc_component_progress_dialog);
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each call restarts the retry budget and builds a fresh chain; a call made after the captcha
     * dialog succeeds sends the stored captcha code and token with the SMS request.
     */
    private void getMsgCode() {
        final String mobile = mEtInputMobile.getText().toString();
        if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
            GlobalToast.showToast(this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
        } else {
            showDialog();
            retryTime = MAX_RETRY_TIME;
            // The value given to just is fixed when the chain is built, so the flatMap reads the
            // field instead; after getSession stores a session, the resubscribed chain sees it. On
            // the first request the field is null, which raises the error that fetches a session.
            mSendMsgCodeSubscription = Observable.just(mSessionResult)
                    .flatMap(new Func1<SessionResult, Observable<?>>() {
                        @Override
                        public Observable<?> call(SessionResult sessionResult) {
                            if (mSessionResult == null) {
                                return Observable.error(new NullPointerException("Session is null!"));
                            } else {
                                return sendMsgCodeToUser(new LoginParams(mobile, mOrg, SMSOpType.SMSLOGIN, mRegionCode,
                                        mSessionResult.getSessionId(), mIdentifyCode, mTId));
                            }
                        }
                    })
                    .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                        @Override
                        public Observable<?> call(Observable<? extends Throwable> observable) {
                            // Returning getSession() resubscribes the whole chain once a session
                            // is emitted, while returning an error ends it. Only a missing session
                            // or a session-expired error is retried; any other error goes straight
                            // to the error handler.
                            return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                                @Override
                                public Observable<?> call(Throwable throwable) {
                                    retryTime--;
                                    if ((throwable instanceof NullPointerException) || isSessionExpired(throwable)) {
                                        if (retryTime < 0) {
                                            return Observable.error(throwable);
                                        } else {
                                            return getSession();
                                        }
                                    } else {
                                        return Observable.error(throwable);
                                    }
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object aBoolean) {
                            dismissDialog();
                            startCooldown();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissDialog();
                            //Capture Throwable and display ErrorMessage
                            int message = R.string.uc_component_network_unavailable;
                            // Errors from sendMsgCodeToUser and getSession are wrapped in
                            // IllegalArgumentException, so the server error is read from the
                            // cause. A ResourceException from a session fetch, for example, maps
                            // through UcErrorCodeUtil with the send-failure text as fallback.
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                if (cause instanceof ResourceException) {
                                    message = UcErrorCodeUtil.getMessageId((ResourceException) cause, R.string.uc_component_send_msg_fail);
                                } else if (cause instanceof AccountException) {
                                    AccountException exception = (AccountException) cause;
                                    if (exception.getErrorInfo() != null) {
                                        String code = exception.getErrorInfo().getCode();
                                        if ("UC/USER_NOT_EXIST".equals(code)) {
                                            message = R.string.uc_component_migrate_valid_mobile;
                                        } else if ("UC/IDENTIFY_CODE_REQUIRED".equals(code) || "UC/IDENTIFY_CODE_INVALID".equals(code)) {
                                            // The captcha answer and token are cleared before the
                                            // dialog opens, so a fresh pair is entered, and no
                                            // toast is shown on this path.
                                            mTId = "";
                                            mIdentifyCode = "";
                                            mEtInputCode.setText("");
                                            showIdentifyDialog();
                                            return;
                                        } else {
                                            message = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_send_msg_fail);
                                        }
                                    }
                                }
                            }
                            GlobalToast.showToast(UcMigrateSmsLoginActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * Returns true only when the cause is an AccountException whose error code is the
     * session-expired code; a throwable with no cause or no error info gives false.
     */
    private boolean isSessionExpired(Throwable throwable) {
        boolean result = false;
        Throwable cause = throwable.getCause();
        if (cause != null && cause instanceof AccountException) {
            AccountException exception = (AccountException) cause;
            if (exception.getErrorInfo() != null) {
                String code = exception.getErrorInfo().getCode();
                result = "UC/SESSION_EXPIRED".equals(code);
            }
        }
        return result;
    }

    /**
     * Builds the dialog and its views once and reuses them; each showing loads a fresh captcha
     * image, and tapping the image loads another.
     */
    private void showIdentifyDialog() {
        if (identifyDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.uc_component_jayme_dialog_identify_code, null);
            etIdentifyCode = (EditText) view.findViewById(R.id.et_identify_code);
            ivIdentifyCode = (ImageView) view.findViewById(R.id.iv_identify_code);
            ivIdentifyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshIdentifyCode();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The positive button gets a null listener here and its real handler after show, since
            // the button exists only then; the replacement handler keeps the dialog open on an
            // empty or rejected entry.
            identifyDialog = builder.setView(view)
                    .setPositiveButton(R.string.uc_component_sure, null)
                    .setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            etIdentifyCode.setText("");
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        refreshIdentifyCode();
        identifyDialog.show();
        // Each showing sets a new handler, replacing the one from the previous showing.
        identifyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etIdentifyCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    GlobalToast.showToast(UcMigrateSmsLoginActivity.this, "验证码为空，请重新输入", Toast.LENGTH_SHORT);
                    return;
                }
                // The token comes from the last captcha fetched; if none loaded, mTId keeps its
                // cleared value.
                if (mCaptcha != null) {
                    mTId = mCaptcha.getTId();
                }
                mIdentifyCode = code;
                checkCaptcha();
            }
        });
    }

    /**
     * Verifies the stored captcha answer on an IO thread. On success it closes the dialog and
     * starts a new code request that carries the verified pair.
     */
    private void checkCaptcha() {
        mCheckCaptchaSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Only a ResourceException is passed to onError; the call completes when the check
                // returns without one.
                try {
                    UCManager.getInstance().checkCaptcha(UcComponentUtils.getCaptchaAppId(), mTId, mIdentifyCode);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    Log.w(TAG, e);
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        identifyDialog.dismiss();
                        getMsgCode();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Every ResourceException shows the invalid-code toast, and one whose
                        // extra error code says too many tries or expired captcha also loads a new
                        // image. Other error types show nothing.
                        if (throwable instanceof ResourceException) {
                            ResourceException exception = (ResourceException) throwable;
                            if (exception.getExtraErrorInfo() != null) {
                                String code = exception.getExtraErrorInfo().getCode();
                                if ("UC/CAPTCHA_TIMES_ERROR".equals(code) || "UC/CAPTCHA_EXPIRE".equals(code)) {
                                    refreshIdentifyCode();
                                }
                            }
                            GlobalToast.showToast(UcMigrateSmsLoginActivity.this, R.string.uc_component_identify_code_invalid, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Does nothing if the dialog views have not been created yet, since the image and input are
     * needed to show the result.
     */
    private void refreshIdentifyCode() {
        if (etIdentifyCode == null || ivIdentifyCode == null) {
            Logger.w(TAG, "图形验证码初始化失败");
            return;
        }
        // The image stays disabled while a captcha loads so repeated taps cannot start overlapping
        // loads; each outcome below enables it again.
        ivIdentifyCode.setEnabled(false);
        // defer makes getCaptcha run on the IO thread at subscription time; a plain
        // just(getCaptcha()) would run the network call on the calling thread.
        mRefreshIdentifyCodeSubscription = Observable.defer(new Func0<Observable<Captcha>>() {
            @Override
            public Observable<Captcha> call() {
                return Observable.just(getCaptcha());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Captcha>() {
                    @Override
                    public void call(Captcha captcha) {
                        if (captcha == null) {
                            ivIdentifyCode.setEnabled(true);
                            return;
                        }
                        // Stored so the positive button can read the token matching the image
                        // shown.
                        mCaptcha = captcha;
                        ImageLoader.getInstance().displayImage(captcha.getUrl(), ivIdentifyCode, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ivIdentifyCode.setEnabled(true);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The input is cleared only once a new image has loaded, so a
                                // typed answer survives a failed reload.
                                etIdentifyCode.setText("");
                                ivIdentifyCode.setEnabled(true);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                ivIdentifyCode.setEnabled(true);
                            }

                            // Served 1.9.5's listener has no progress call (its fork had one).
                            public void onLoadingProgress(long current, long total) {

                            }
                        });
                    }
                });
    }

    /**
     * Returns null on any exception, which the caller treats as no captcha and just enables the
     * image again.
     */
    private Captcha getCaptcha() {
        Captcha captcha = null;
        try {
            captcha = UCManager.getInstance().getCaptcha(UcComponentUtils.getCaptchaAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return captcha;
    }

    /**
     * Calls getSession with the fixed type value 11, stores a non-null result in mSessionResult
     * and emits it. A ResourceException becomes an IllegalArgumentException with that cause, which
     * retryWhen does not retry. A null session raises a NullPointerException, which it retries.
     */
    private Observable<SessionResult> getSession() {
        return Observable.just(11)
                .flatMap(new Func1<Integer, Observable<SessionResult>>() {
                    @Override
                    public Observable<SessionResult> call(Integer type) {
                        SessionResult sessionResult;
                        try {
                            sessionResult = UCManager.getInstance().getSession(type);
                        } catch (ResourceException e) {
                            Log.w(TAG, e);
                            throw new IllegalArgumentException(e);
                        }
                        if (sessionResult == null) {
                            throw new NullPointerException("Session is null!");
                        } else {
                            mSessionResult = sessionResult;
                            return Observable.just(sessionResult);
                        }
                    }
                });
    }

    /**
     * Sends the SMS synchronously within map on the subscribing thread. An AccountException is
     * wrapped as the cause of an IllegalArgumentException so getMsgCode can read its error code,
     * and success emits null.
     */
    private Observable<?> sendMsgCodeToUser(final LoginParams params) {
        return Observable.just(params)
                .map(new Func1<LoginParams, Object>() {
                    @Override
                    public Object call(LoginParams loginParams) {
                        try {
                            UCManager.getInstance().sendSMSCodeToUser(params.mMobile, params.mOrg, params.mType,
                                    params.mRegionCode, params.mSessionId, params.mIdentifyCode, params.mTId);
                        } catch (AccountException exception) {
                            throw new IllegalArgumentException(exception);
                        }
                        return null;
                    }
                });
    }

    /**
     * Disables the get-code button and shows a 60-second countdown that turns into the button
     * label again when it ends. The timer is created once and restarted on later calls.
     */
    private void startCooldown() {
        mBtnGetCode.setEnabled(false);
        mCooldown = true;
        // Set at once because the first tick arrives with slightly under 60000 ms left, which
        // integer division shows as 59.
        mBtnGetCode.setText("60");
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60_000, 1_000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mBtnGetCode.setText(String.valueOf(millisUntilFinished / 1_000));
                }

                @Override
                public void onFinish() {
                    mBtnGetCode.setEnabled(true);
                    mBtnGetCode.setText(R.string.uc_component_get_msg_code);
                    mCooldown = false;
                }
            };
        }
        mCountDownTimer.start();
    }

    private void chooseRegionCode() {

        Intent intent = new Intent(this, UcChooseRegionCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
    }

    /**
     * Pads to four digits: 7 becomes 0007, 86 becomes 0086, 852 becomes 0852, and values of 1000
     * or more are left as they are.
     */
    private String formatRegionCode(int regionCode) {
        //手机所在地区的编码共有四位，前面零为自动补齐
        StringBuffer result = new StringBuffer();
        if (regionCode < 10) {
            result.append("000");
        } else if (regionCode < 100) {
            result.append("00");
        } else if (regionCode < 1000) {
            result.append("0");
        }
        return result.append(regionCode).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked; the result code is not. A missing
        // extra falls back to 86.
        if ((requestCode == REQUEST_CODE_CHOOSE_REGION) && (data != null)) {
            int regionCode = data.getIntExtra("RegionCode", 86);
            // The value sent to the server uses a plus prefix, for example +86, while the label
            // shows the padded form 0086.
            mRegionCode = "+" + regionCode;
            mTvRegionCode.setText(formatRegionCode(regionCode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe(mRefreshIdentifyCodeSubscription);
        unsubscribe(mCheckCaptchaSubscription);
        unsubscribe(mSendMsgCodeSubscription);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, PageManager is told the announcement activity's result,
        // with code 0 and no data.
        PageManager.getInstance().onActivityResult(UcMigrateAnnouncementActivity.class.getName(), 0, null);
    }

    /**
     * Carries the arguments of one sendSMSCodeToUser call, captured when the chain is built, so a
     * retry builds a new instance with the current session, captcha code and token.
     */
    private static class LoginParams {
        public LoginParams(String mobile, String org, SMSOpType type, String regionCode, String sessionId, String identifyCode, String tId) {
            mMobile = mobile;
            mOrg = org;
            mType = type;
            mRegionCode = regionCode;
            mSessionId = sessionId;
            mIdentifyCode = identifyCode;
            mTId = tId;
        }

        String mMobile;
        String mOrg;
        SMSOpType mType;
        String mRegionCode;
        String mSessionId;
        String mIdentifyCode;
        String mTId;
    }
}
