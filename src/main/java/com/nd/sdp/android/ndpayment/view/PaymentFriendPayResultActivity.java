/*
 * Shows the outcome of a friend-pay request and offers a follow-up action. onCreate restores the
 * order id, source component id, request message, target user id and result code from saved state
 * or intent extras, then picks the success or failure view from the code. On success the left
 * button opens a chat with the target user. On failure it re-sends the request: it first fetches a
 * dynamic key, then posts a signed message, and switches the page to the success view if that call
 * succeeds. The right button only closes the page.
 */
package com.nd.sdp.android.ndpayment.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.entity.GetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPayMsg;
import com.nd.sdp.android.ndpayment.entity.PaymentSendFriendPayResult;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.PaymentShowExceptionMsgUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.security.MD5;

/**
 * 好友代付结果展示页面
 */
public class PaymentFriendPayResultActivity extends BaseActivity {

    private static final String TAG = "PaymentFriendPayResultActivity";

    private TextView mtvResult;
    private Button mbtnLeft;
    private Button mbthRight;
    private ImageView mivResult;

    private String mstrOrderId;
    private String mstrSrcCmpId;
    private String mstrMsg;
    private long mlTargetUid;
    /**
     * Only "PAYMENT/PAY_FRIEND_SUCCESS" counts as success; any other value, or null when no bundle
     * arrived, selects the failure view and the resend path.
     */
    private String mstrResultCode;


    private PaymentServer mPayServer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_friend_pay_common_result);
        setToolbar(R.string.payment_friend_pay_result);

        initComponent();
        initEvent();

        // Saved state is written under the same keys as the incoming extras, so one reader serves
        // both the first launch and a recreation.
        if (null != savedInstanceState) {
            getBundleData(savedInstanceState);
        } else {
            getBundleData(getIntent().getExtras());
        }

        if ("PAYMENT/PAY_FRIEND_SUCCESS".equals(mstrResultCode)) {
            setSuccessStatus();
        } else {
            setFailStatus();
        }

        // Only the click handlers use the server, and clicks are handled after onCreate returns,
        // so creating it last still has it ready in time.
        mPayServer = new PaymentServer(this);
    }

    /**
     * 获取传过来的参数
     *
     * @param bundle 传过来的参数
     */
    private void getBundleData(Bundle bundle) {
        if (null != bundle) {
            mstrOrderId = bundle.getString("order_id", "");
            mstrSrcCmpId = bundle.getString("source_component_id", "");
            mstrMsg = bundle.getString("request_msg", "");
            // dest_uid must be a decimal string, because Long.parseLong throws
            // NumberFormatException on any other text, including the empty default.
            mlTargetUid = Long.parseLong(bundle.getString("dest_uid", ""));
            // A missing code falls back to the failure code, so the page then offers a resend.
            mstrResultCode = bundle.getString("code", "PAYMENT/PAY_FRIEND_FAILED");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", mstrOrderId);
        outState.putString("source_component_id", mstrSrcCmpId);
        outState.putString("request_msg", mstrMsg);
        // The uid is stored back as a string so that getBundleData can parse it the same way it
        // parses the intent extra.
        outState.putString("dest_uid", Long.toString(mlTargetUid));
        outState.putString("code", mstrResultCode);
    }

    private void initComponent() {
        mivResult = (ImageView) findView(R.id.payment_iv_frient_pay_result);
        mtvResult = (TextView) findView(R.id.payment_tv_frient_pay_result);
        mbtnLeft = (Button) findView(R.id.payment_btn_friend_pay_result_left);
        mbthRight = (Button) findView(R.id.payment_btn_friend_pay_result_right);
    }


    /**
     * 支付成功界面展示
     */
    private void setSuccessStatus() {
        mivResult.setBackgroundResource(R.drawable.general_not_icon_praise);
        mtvResult.setText(R.string.payment_friend_pay_result_success);
        // Only the left button's label changes between the two states; the right button keeps its
        // layout text and always closes the page.
        mbtnLeft.setText(R.string.payment_friend_pay_goto_chat_page);
    }

    /**
     * 支付失败界面展示
     */
    private void setFailStatus() {
        mivResult.setBackgroundResource(R.drawable.general_not_icon_404);
        mtvResult.setText(R.string.payment_friend_pay_result_failed);
        mbtnLeft.setText(R.string.payment_friend_pay_resend);
    }

    private void initEvent() {
        mbtnLeft.setOnClickListener(mClickListener);
        mbthRight.setOnClickListener(mClickListener);
        backAction();
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.payment_btn_friend_pay_result_left) {
                doBtnLeft();
            } else if (v.getId() == R.id.payment_btn_friend_pay_result_right) {
                finish();
            }
        }
    };

    private void doBtnLeft() {
        // The code is read at click time, so after a successful resend the same button opens the
        // chat instead of resending.
        if ("PAYMENT/PAY_FRIEND_SUCCESS".equals(mstrResultCode)) {
            AppFactory.instance().getIApfPage().goPage(this, "cmp://com.nd.social.im/chat?id=" + mlTargetUid);
            finish();
        } else {
            //重新发起请求
            mPayServer.queryDynamicKey(new WalletHttpCallback<GetDynamicKeyResultInfo>() {
                @Override
                public void onHttpSuccess(GetDynamicKeyResultInfo result) {
                    String dynamicKey = result.getKey();
                    StringBuilder sb = new StringBuilder();
                    // The signature input is the current user id, target uid, order id, source
                    // component id and fresh dynamic key joined without separators; for example
                    // 100, 200, "A", "c" and key "k" give "100200Ack", which is then hashed with
                    // MD5.getMD5.
                    sb.append(UCManager.getInstance().getCurrentUserId()).append(mlTargetUid).append(mstrOrderId)
                            .append(mstrSrcCmpId).append(dynamicKey);

                    PaymentFriendPayMsg msg = new PaymentFriendPayMsg(Long.toString(mlTargetUid), mstrOrderId, mstrSrcCmpId, mstrMsg,
                            MD5.getMD5(sb.toString()));
                    mPayServer.sendFriendPay(msg, new WalletHttpCallback<PaymentSendFriendPayResult>() {
                        @Override
                        public void onHttpSuccess(PaymentSendFriendPayResult result) {
                            // The code is updated before the view so that doBtnLeft and a later
                            // onSaveInstanceState agree with what is shown.
                            mstrResultCode = "PAYMENT/PAY_FRIEND_SUCCESS";
                            setSuccessStatus();
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            e.printStackTrace();
                            // On a send failure the page stays in the failed state, so the user
                            // can press resend again.
                            PaymentShowExceptionMsgUtil.showExceptionMessage(PaymentFriendPayResultActivity.this, e);
                        }
                    }.initDialog(mPayServer.getDialog()));
                }

                @Override
                public void onHttpFail(Exception e) {
                    e.printStackTrace();
                    // If the key fetch fails, the send step is never reached and the page stays in
                    // the failed state.
                    PaymentShowExceptionMsgUtil.showExceptionMessage(PaymentFriendPayResultActivity.this, e);
                }
            }.initDialog(mPayServer.getDialog()));

        }
    }


}
