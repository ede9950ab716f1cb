/*
 * Plain dialog that shows only a spinner. The back key cannot close it, so the code that shows it
 * must also dismiss it.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求钱包服务时显示的加载框
 */
public class PaymentLoadingDialog extends Dialog {
    public PaymentLoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
