/*
 * Shows the amount of a completed payment and reports success for the order to the payment-result
 * notifier when the page is destroyed. The amount and order id come only from the launch intent.
 * The complete button and the toolbar back action both just close the page, and the success report
 * then comes from onDestroy.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.R;

public class PaymentSuccessPage extends BaseActivity {
    private TextView payMoneyNumTv = null;
    private Button mCompleteBtn = null;

    /**
     * The field starts empty, but getStringExtra returns null when the intent lacks the key, so
     * the reported id can be null.
     */
    private String mstrOrderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_ndpayment_pay_success_page);
        initView();

        Intent intent = getIntent();
        if (intent != null) {
            // 显示金额
            String amount = intent.getStringExtra("payment_order_amount");
            mstrOrderId = intent.getStringExtra("order_id");
            // The amount is shown exactly as passed, with no formatting.
            payMoneyNumTv.setText(amount);
        }
        initEvent();
     }

    private void initView() {
        payMoneyNumTv = (TextView) findView(R.id.payment_money_num_tv);
        mCompleteBtn = (Button) findView(R.id.payment_pay_complete_btn);

        setToolbar(R.string.module_ndpayment_payment_state);
        backAction();
    }

    private void initEvent() {
        //支付完成按钮，直接关闭当前界面
        mCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Success is reported on every destroy, whichever way the page closed, and before
        // super.onDestroy.
        PayResultNotification.onPaySuccess(this, mstrOrderId);

        super.onDestroy();
    }
}
