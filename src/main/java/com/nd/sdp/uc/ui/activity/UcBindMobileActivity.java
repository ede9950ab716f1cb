/*
 * Collects a mobile number and the SMS code sent to it. The code view's resend action calls
 * sendMsgCode, which asks the UC authentication service for a register-type code on the network
 * executor and reports back on the UI thread. The next button checks both inputs and passes them
 * back as the page result, with the current region code, before closing.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.model.UcSession;

/**
 * 绑定手机号：输入手机号和发到该手机的验证码；返回 mobile、mobile_code、country_code 给登录流程的后续步骤
 */
public class UcBindMobileActivity extends UcResultActivity {

    private static final String TAG = "UcBindMobileActivity";

    private EditText mEtMobile;
    private InputMsgCodeView mInputMsgCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_bind_mobile);
        setTitle(R.string.uc_component_bind_mobile);
        mEtMobile = (EditText) findViewById(R.id.et_input_mobile);
        mInputMsgCodeView = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mInputMsgCodeView.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                sendMsgCode();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void sendMsgCode() {
        final String mobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            GlobalToast.showToast(this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
            return;
        }
        // The session id comes from the intent that started this page and is passed on as is, null
        // if the extra is absent.
        final String sessionId = getIntent().getStringExtra("session_id");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Starts as the success tip and is replaced only when the call throws, so the id
                // shown also serves as the success flag checked on the UI thread.
                int message = R.string.uc_component_sms_tip;
                try {
                    UCAuthenticationManager.getInstance().sendSMSCodeToUser(mobile, UcSession.SESSION_TYPE_REGISTER,
                            RegionCodeUtil.getRegionCodeStr(), sessionId, null, null);
                } catch (ResourceException e) {
                    Logger.w(TAG, "sendMsgCode:" + e.getMessage());
                    message = UcErrorCodeUtil.getMessageId(e, R.string.uc_component_send_msg_fail);
                }
                // A final copy is needed because the UI runnable is an anonymous inner class.
                final int shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shown == R.string.uc_component_sms_tip) {
                            // The countdown restarts only after a successful send, so a failed
                            // send leaves the timer untouched.
                            mInputMsgCodeView.resetTimer();
                        }
                        GlobalToast.showToast(UcBindMobileActivity.this, shown, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private void next() {
        String mobile = mEtMobile.getText().toString().trim();
        String code = mInputMsgCodeView.getMsgCode();
        // If either field is empty, the user stays on this page with a toast.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            GlobalToast.showToast(this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
            return;
        }
        Intent data = new Intent();
        data.putExtra("mobile", mobile);
        data.putExtra("mobile_code", code);
        // The region code is read here, not taken from the send step, so it is whatever
        // RegionCodeUtil holds when Next is pressed.
        data.putExtra("country_code", RegionCodeUtil.getRegionCodeStr());
        // The result is set before finish so that it goes back when the page closes.
        setPageResult(RESULT_OK, data);
        finish();
    }
}
