/*
 * Sets a password through a reset by mobile. The user types it twice, and the mobile number and
 * verification code come from the intent extras mobile and mobile_code. Local checks come first,
 * then the reset runs on the network executor. A zero result means success, which sets RESULT_OK
 * and closes the page. A non-zero id is toasted and the button is enabled again.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.UCAuthenticationManager;

/**
 * 设置密码（第三方登录注册的账号还是默认密码时）：新密码输两次，用绑定手机时的验证码(extra mobile、mobile_code)重设
 */
public class UcSetPasswordActivity extends UcResultActivity {

    private static final String TAG = "UcSetPasswordActivity";

    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private View mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_set_password);
        setTitle(R.string.uc_component_set_password);
        mEtPassword = (EditText) findViewById(R.id.et_new_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        ((TextView) findViewById(R.id.tv_password_tip)).setText(UcPasswordUtil.getPasswordTipResId());
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword();
            }
        });
    }

    private void setPassword() {
        final String password = mEtPassword.getText().toString();
        // The mismatch check runs after the strength check and overwrites its message, so when
        // both fail the user sees the mismatch.
        int message = UcPasswordUtil.checkPassword(password);
        if (!password.equals(mEtConfirmPassword.getText().toString())) {
            message = R.string.uc_component_pw_not_match;
        }
        if (message != 0) {
            GlobalToast.showToast(this, message, Toast.LENGTH_SHORT);
            return;
        }
        final String mobile = getIntent().getStringExtra("mobile");
        final String code = getIntent().getStringExtra("mobile_code");
        // This check follows the password checks, so a missing mobile or code is reported only
        // once the password is acceptable. The page cannot succeed without both.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            GlobalToast.showToast(this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
            return;
        }
        // Disabling the button blocks a second reset while the request runs.
        mBtnSubmit.setEnabled(false);
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Here zero, not a success string id, marks success, and no toast is shown on
                // success.
                int result = 0;
                try {
                    UCAuthenticationManager.getInstance().resetPasswordbyMobile(mobile, password, code);
                } catch (ResourceException e) {
                    Logger.w(TAG, "setPassword:" + e.getMessage());
                    // The error maps to a message id, with the set-password failure as fallback.
                    // Resource ids are non-zero, so a caught failure never reads as success.
                    result = UcErrorCodeUtil.getMessageId(e, R.string.uc_component_set_password_fail);
                }
                final int shown = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero is reached only when resetPasswordbyMobile returned without
                        // throwing.
                        if (shown == 0) {
                            setPageResult(RESULT_OK, null);
                            finish();
                        } else {
                            GlobalToast.showToast(UcSetPasswordActivity.this, shown, Toast.LENGTH_SHORT);
                            mBtnSubmit.setEnabled(true);
                        }
                    }
                });
            }
        });
    }
}
