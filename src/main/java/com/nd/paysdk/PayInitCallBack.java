/*
 * Continuation used when pay is called before the SDK is initialized. It holds the parsed charge
 * info, the raw data and the caller's callback. When init reports true it starts payment through
 * PayCore.startPay; otherwise it reports failure with code -9 through PayCore.reportPayFailure.
 */
package com.nd.paysdk;

import android.content.Context;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.sdp.imapp.fix.Hack;

final class PayInitCallBack implements CallBack{
    final PayCore core;
    final Context context;
    final String payData;
    final ChargeInfo info;
    final PayCallBack back;

    PayInitCallBack(PayCore core, Context context, String payData, ChargeInfo info, PayCallBack back){
        this.core = core;
        this.context = context;
        this.payData = payData;
        this.info = info;
        this.back = back;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void callback(boolean result) {
          if (result) {
              core.startPay(context, payData, info, back);
          } else {
              PayCore.reportPayFailure(context, payData, info, back);
          }
    }
}
