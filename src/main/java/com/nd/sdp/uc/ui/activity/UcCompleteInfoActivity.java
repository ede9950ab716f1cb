/*
 * Lets the signed-in user set a nickname. The field starts with the current nickname when there is
 * one. Submit trims the input, rejects an empty value and updates the nickname on the network
 * executor. The outcome is a string resource id chosen off the UI thread and toasted on it. Only
 * the success id sets RESULT_OK and closes the page; any other id re-enables the submit button.
 */
package com.nd.sdp.uc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 完善资料 (cmp://com.nd.sdp.uc_component/complete_info, and after a login when the login page's
 * open_need_complete_userinfo is on): the user's nickname, sent to the UC server.
 */
public class UcCompleteInfoActivity extends UcResultActivity {

    private static final String TAG = "UcCompleteInfoActivity";

    private EditText mEtNickname;
    private View mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_complete_info);
        setTitle(R.string.uc_component_complete_info);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        // Either the current user or its User may be null, and then the field starts empty.
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        User user = currentUser == null ? null : currentUser.getUser();
        if (user != null && user.getNickName() != null) {
            mEtNickname.setText(user.getNickName());
        }
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes a nickname of only spaces count as empty, so it is rejected.
        final String nickname = mEtNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            GlobalToast.showToast(this, R.string.uc_component_empty_nickname, Toast.LENGTH_SHORT);
            return;
        }
        // Disabling the button blocks a second submit while the request runs; every non-success
        // outcome enables it again.
        mBtnSubmit.setEnabled(false);
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int result = R.string.uc_component_complete_info_ok;
                try {
                    CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                    // A missing current user gives the unknown-error message instead of throwing.
                    if (currentUser == null) {
                        result = R.string.uc_component_unknown_error;
                    } else {
                        currentUser.updateUserNickName(nickname);
                    }
                } catch (AccountException e) {
                    Logger.w(TAG, "submit:" + e.getErrorMessage());
                    // The server's extra error info is mapped to a message id, falling back to the
                    // unknown-error string.
                    result = UcErrorCodeUtil.getMessageId(e.getExtraErrorInfo(), R.string.uc_component_unknown_error);
                }
                final int shown = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalToast.showToast(UcCompleteInfoActivity.this, shown, Toast.LENGTH_SHORT);
                        // Success is recognized only by this resource id, so any path that yields
                        // it is treated as success.
                        if (shown == R.string.uc_component_complete_info_ok) {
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
