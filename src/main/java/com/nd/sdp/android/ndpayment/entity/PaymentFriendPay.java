/*
 * Runs the friend pay flow. pay() first queries the order status through the V2 endpoint and
 * patches the certificate with the returned status data. The status code then decides the next
 * step: report the order as paid by a friend, report it as expired or closed, or open the screen
 * where the user picks a friend pay route. HTTP failures only show the exception message.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.PaymentShowExceptionMsgUtil;
import com.nd.sdp.android.ndpayment.view.PaymentSelectFriendPayPassageActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Extends the base merchant so that it shares the certificate helpers and the source id setup in
 * the constructor.
 */
public class PaymentFriendPay extends BasePaymentMerchant {

    private static final String TAG = "PaymentFriendPay";

    public PaymentFriendPay(MapScriptable<String, Object> payCert, Context context) {
        super(payCert, context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void pay() {
        PaymentServer payServer = new PaymentServer(mContext);
        // The server reports the outcome through string status codes, which are checked in order
        // in onHttpSuccess.
        WalletHttpCallback<QueryOrderStatusResultInfoV2> queryOrderV2CB = new WalletHttpCallback<QueryOrderStatusResultInfoV2>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(QueryOrderStatusResultInfoV2 qOSRInfoV2) {
                // This runs before any branch, so every later getOrderId call returns the order id
                // from the server's status data. Null status data leaves the certificate
                // unchanged.
                replacePayCert(qOSRInfoV2.getStatusData());
                // The paid case also needs non-null status data and extra info to get the payer
                // uid. Without them, even code 80010000 falls through to the friend pay screen.
                if ("80010000".equals(qOSRInfoV2.getStatusCode()) &&
                        qOSRInfoV2.getStatusData() != null &&
                        qOSRInfoV2.getStatusData().getExtraInfo() != null) {
                    PayResultNotification.onPayFriendPayed(mContext, getOrderId(), getSrcCmpId(), qOSRInfoV2.getStatusData().getExtraInfo().getPayedUid());
                }else if("80010002".equals(qOSRInfoV2.getStatusCode())){
                    // Each failure is reported with a fixed error code and a localised message,
                    // and no screen is opened.
                    PayResultNotification.onPayFail(mContext,"PAYMENT/PAY_FRIEND_EXPIRED",mContext.getString(R.string.module_ndpayment_order_expired),getOrderId());
                }else if("80010001".equals(qOSRInfoV2.getStatusCode())) {
                    PayResultNotification.onPayFail(mContext, "PAYMENT/PAY_FRIEND_CLOSED", mContext.getString(R.string.module_ndpayment_order_closed), getOrderId());
                }else{
                    // Any other status code, or 80010000 without extra info, opens the route
                    // selection screen.
                    beginFriendPayFloat();
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                PaymentShowExceptionMsgUtil.showExceptionMessage(mContext.getApplicationContext(), e);
            }
        }.initDialog(payServer.getDialog());

        // The second argument is passed as "".
        payServer.queryOrderStatusV02(getOrderId(), "", queryOrderV2CB);
    }

    /**
     * Tries to unwrap mContext to its Activity so the new screen joins the current task. An
     * IllegalArgumentException from the unwrap is only logged, and mContext is used instead.
     */
    private void beginFriendPayFloat() {
        Activity runningActivity = null;
        try {
            runningActivity = StyleUtils.contextWrapperToActivity(mContext);
        } catch (IllegalArgumentException e) {
            Logger.i(TAG, "IllegalArgumentException occured");
        }
        Context contextToUse;
        if (runningActivity == null) {
            contextToUse = mContext;
        } else {
            contextToUse = runningActivity;
        }
        Intent jumpActivity = new Intent(contextToUse, PaymentSelectFriendPayPassageActivity.class);
        jumpActivity.putExtra("order_id", getOrderId());
        jumpActivity.putExtra("src_cmp_id", (String) payCert.get("source_component_id"));
        // instanceof is false for null, so the NEW_TASK flag is set exactly when no Activity was
        // found. Android requires that flag when starting from a non-Activity context.
        if (!(runningActivity instanceof Activity)) {
            Logger.i(TAG, "!(context instanceof Activity)");
            jumpActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        contextToUse.startActivity(jumpActivity);
    }
}
