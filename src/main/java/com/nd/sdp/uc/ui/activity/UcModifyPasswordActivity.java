/*
 * Changes the signed-in user's password. modifyPassword() runs local checks in a fixed order and
 * stops at the first message. Only when every check passes does it disable the button and call
 * updatePassword on the network executor. The outcome is a string id: success sets RESULT_OK and
 * closes the page, and anything else is toasted and re-enables the button. The extra
 * is_initialization_password only switches the title.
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
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 修改密码 (cmp://com.nd.sdp.uc_component/modify_password, and after a login with an initial
 * password, extra is_initialization_password): the old password, the new one twice; the new one
 * must pass the login page's password level.
 */
public class UcModifyPasswordActivity extends UcResultActivity {

    private static final String TAG = "UcModifyPasswordActivity";

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;
    private View mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_modify_password);
        // The default is false, which gives the normal change-password title.
        boolean initPassword = getIntent().getBooleanExtra("is_initialization_password", false);
        setTitle(initPassword ? R.string.uc_component_mod_init_pw : R.string.uc_component_mod_pw);
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        ((TextView) findViewById(R.id.tv_password_tip)).setText(UcPasswordUtil.getPasswordTipResId());
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    private void modifyPassword() {
        final String oldPassword = mEtOldPassword.getText().toString();
        final String newPassword = mEtNewPassword.getText().toString();
        // Zero means no problem. Each branch sets a message id, and a zero from
        // UcPasswordUtil.checkPassword is treated as passing.
        int message = 0;
        // The order is: empty old password, new and confirm differing, new equal to old, then
        // strength. For example, a correctly confirmed new password equal to the old one gets the
        // same-password message and never reaches the strength check.
        if (TextUtils.isEmpty(oldPassword)) {
            message = R.string.uc_component_input_password;
        } else if (!newPassword.equals(mEtConfirmPassword.getText().toString())) {
            message = R.string.uc_component_pw_not_match;
        } else if (newPassword.equals(oldPassword)) {
            message = R.string.uc_component_pw_same;
        } else {
            message = UcPasswordUtil.checkPassword(newPassword);
        }
        if (message != 0) {
            GlobalToast.showToast(this, message, Toast.LENGTH_SHORT);
            return;
        }
        // Disabling the button blocks a second request until the outcome is shown.
        mBtnSubmit.setEnabled(false);
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int result = R.string.uc_component_mod_pw_success;
                try {
                    UCManager.getInstance().getCurrentUser().updatePassword(oldPassword, newPassword);
                } catch (AccountException e) {
                    Logger.w(TAG, "modifyPassword:" + e.getErrorMessage());
                    // The server code UC/PASSWORD_NOT_CORRECT gets its own wrong-old-password
                    // message. Null extra info, or any other code, goes to the general mapping
                    // with the change-failed fallback.
                    result = "UC/PASSWORD_NOT_CORRECT".equals(e.getExtraErrorInfo() == null ? null : e.getExtraErrorInfo().getCode())
                            ? R.string.uc_component_old_pw_not_correct
                            : UcErrorCodeUtil.getMessageId(e.getExtraErrorInfo(), R.string.uc_component_mod_pw_fail);
                }
                final int shown = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalToast.showToast(UcModifyPasswordActivity.this, shown, Toast.LENGTH_SHORT);
                        // Success is recognized by the success resource id itself, so only the
                        // path that never caught an exception closes the page.
                        if (shown == R.string.uc_component_mod_pw_success) {
                            setPageResult(RESULT_OK, null);
                            finish();
                        } else {
                            mBtnSubmit.setEnabled(true);
                        }
                    }
                });
            }
        });
    }
}
