/*
 * Wraps the caller's PayCallBack so that each payment result is first uploaded as a log record
 * with event code "52" and then passed on unchanged. The uploaded status is "1" only for
 * PayState.Success; Cancel and every other state upload "0" with their own label.
 */
package com.nd.paysdk;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.utils.LogUtils;
import com.nd.sdp.imapp.fix.Hack;

final class PayCallBackLogger implements PayCallBack{
    final PayCore core;
    final ChargeInfo info;
    final String payData;
    final PayCallBack back;

    PayCallBackLogger(PayCore core, ChargeInfo info, String payData,
                      PayCallBack back) {
        this.core = core;
        this.info = info;
        this.payData = payData;
        this.back = back;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onComplete(ChargeInfo info, PayState state, int code, String msg) {
        String code2;
        String msg2;
        if (state == PayState.Success) {
            code2 = "1";
            msg2 = "成功";
        } else if (state == PayState.Cancel) {
            code2 = "0";
            msg2 = "取消";
        } else {
            code2 = "0";
            msg2 = "失败";
        }
        // The order number and channel come from the ChargeInfo captured when payment started, not
        // from the info argument, so the log does not depend on what the backend passes back.
        LogUtils.uploadLog("52", this.info.getOrderNo(), this.info.getChannel(), this.payData, code2, msg, msg2);
        this.back.onComplete(info, state, code, msg);
    }
}
