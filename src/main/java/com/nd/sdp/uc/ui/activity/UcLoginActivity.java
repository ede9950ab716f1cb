/*
 * Signs a user in with account and password. login() checks both fields, disables the button, and
 * on the network executor gets a login session from UCManager and logs in with its id and key. On
 * success, four interceptors are handed over in a fixed list: device check, initial password,
 * saving login info and the login event. If the chain continues, the after-login steps run and
 * their callback reaches finishLogin; if it is interrupted, finishLogin runs directly. A
 * ResourceException re-enables the button and shows a mapped message. The guest button turns on
 * guest mode and closes the page.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.AgreementManager;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.impl.CheckDeviceInterceptor;
import com.nd.sdp.uc.impl.SaveLoginInfoInterceptor;
import com.nd.sdp.uc.impl.SendAnalyzeLoginEventInterceptor;
import com.nd.sdp.uc.impl.SetInitPasswordInterceptor;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.interceptor.InterceptorServiceImpl;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页 (cmp://com.nd.sdp.uc_component/login): account and password, through a login session
 * of the UC server; then the login info, the analytics login event and the after-login steps
 * reach the other components.
 * With open_guest_mode other than "false" the user may go on as a guest.
 */
public class UcLoginActivity extends UcBaseActivity {

    private static final String TAG = "UcLoginActivity";

    private EditText mEtAccount;
    private EditText mEtPassword;
    private View mBtnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_login);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mBtnLogin = findViewById(R.id.btn_login);
        // Both fields are prefilled from the login page config, and are empty when a key is
        // absent.
        mEtAccount.setText(UcComponentUtils.getLoginPageConfig().getProperty("user_name", ""));
        mEtPassword.setText(UcComponentUtils.getLoginPageConfig().getProperty("password", ""));
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        View btnGuest = findViewById(R.id.btn_guest);
        // Only the exact string false hides the button; a missing extra keeps it visible.
        btnGuest.setVisibility("false".equals(getIntent().getStringExtra("open_guest_mode")) ? View.GONE : View.VISIBLE);
        btnGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes without calling setResult, unlike finishLogin, which sets RESULT_OK.
                UCManager.getInstance().setGuestMode(true);
                finish();
            }
        });
    }

    private void login() {
        // Only the account is trimmed; the password is used exactly as typed, so leading or
        // trailing spaces count.
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            GlobalToast.showToast(this, R.string.uc_component_login_empty_name, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            GlobalToast.showToast(this, R.string.uc_component_login_empty_psw, Toast.LENGTH_SHORT);
            return;
        }
        // The button stays disabled until the attempt ends. onLoginFailed turns it back on, and a
        // successful login closes the page.
        mBtnLogin.setEnabled(false);
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UCManager manager = UCManager.getInstance();
                    // A new login session is requested for every attempt, and its id and key go
                    // with the credentials.
                    SessionResult session = manager.getSession(UCManager.SESSIONTYPE_LOGIN);
                    manager.login(account, password, manager.getOrgName(), session.getSessionId(),
                            session.getSessionKey(), null, null, null);
                    // onLoginSuccess still runs on the network thread; only the failure path
                    // switches to the UI thread here.
                    onLoginSuccess(account);
                } catch (final ResourceException e) {
                    Logger.w(TAG, "login:" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoginFailed(e);
                        }
                    });
                }
            }
        });
    }

    private void onLoginSuccess(String account) {
        // The param carries an empty Bundle, this activity as context, and the account under the
        // key account for the interceptors to read.
        InterceptorParam param = new InterceptorParam().with(new Bundle()).withContext(this)
                .withString("account", account);
        List<Interceptor> interceptors = new ArrayList<>();
        // The order of this list is the order handed to InterceptorServiceImpl.
        interceptors.add(new CheckDeviceInterceptor());
        interceptors.add(new SetInitPasswordInterceptor());
        interceptors.add(new SaveLoginInfoInterceptor());
        interceptors.add(new SendAnalyzeLoginEventInterceptor());
        new InterceptorServiceImpl(interceptors).doInterceptions(param, new InterceptorCallback() {
            @Override
            public void onContinue(InterceptorParam interceptorParam) {
                // The after-login steps receive this activity. finishLogin touches views and
                // finishes the page, so it is posted to the UI thread.
                UcComponentUtils.afterLogin(UcLoginActivity.this, new OnAfterLoginListener() {
                    @Override
                    public void onAfterLogin(Context context) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishLogin();
                            }
                        });
                    }
                });
            }

            @Override
            public void onInterrupt(Throwable exception) {
                // An interrupted chain is only logged and still completes the sign-in, since
                // manager.login already returned without error.
                Logger.w(TAG, "login info:" + exception);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishLogin();
                    }
                });
            }
        });
    }

    private void finishLogin() {
        // A page configured under login_success_page opens before this one closes; an empty value
        // skips it.
        GlobalToast.showToast(this, R.string.uc_component_login_success_chs, Toast.LENGTH_SHORT);
        String successPage = UcComponentUtils.getLoginPageConfig().getProperty("login_success_page", "");
        if (!TextUtils.isEmpty(successPage)) {
            AppFactory.instance().goPage(this, successPage);
        }
        // RESULT_OK is set before finish so the caller sees the successful sign-in.
        setResult(Activity.RESULT_OK);
        finish();
        // The page that asked for a sign-in opens now.
        ProtocolUtils.runLoginCommand();
        // A changed login agreement is shown to the user who signed in.
        final Context app = getApplicationContext();
        // The application context is captured so the background agreement update does not hold the
        // finishing activity.
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AgreementManager.getInstance().updateAgreement(app, "com.nd.sdp.uc_component");
            }
        });
    }

    private void onLoginFailed(ResourceException e) {
        mBtnLogin.setEnabled(true);
        // The error is mapped to a message id, with the generic login failure as fallback.
        GlobalToast.showToast(this, UcErrorCodeUtil.getMessageId(e, R.string.uc_component_login_fail), Toast.LENGTH_SHORT);
    }
}
