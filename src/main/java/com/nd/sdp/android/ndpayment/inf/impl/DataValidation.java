/*
 * Checks a payment certificate's channel before paying.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import com.nd.sdp.android.ndpayment.NdPaymentManager;
import com.nd.sdp.android.ndpayment.inf.ValidationInf;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 数据校验
 */
public class DataValidation implements ValidationInf {
    private static final String TAG = "DataValidation";

    public DataValidation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isCertValid(MapScriptable<String, Object> payCert) {

        // For example, a null payCert gives false; a channel of "CHANNEL_POINT", or no channel at
        // all, gives true; a channel outside PayCoinHelper's list, such as "CHANNEL_X", gives
        // false.
        boolean flag = false;
        if (payCert != null) {
            Logger.i(TAG,"the payCert param can't be null");
            String channel = NdPaymentManager.getPaymentChannelFromPaycert(payCert);
            //支付渠道合法性校验
            if (channel != null && PayCoinHelper.isChannelValid(channel)) {
                Logger.i(TAG,"the payment_channel is invalid");
                flag = true;
            }

            // A certificate without a channel is accepted, so payments with no channel pass
            // validation.
            if (channel == null){
                flag = true;
            }

        }
        return flag;
    }
}
