/*
 * Issues wallet HTTP requests through StarCommandHelper and can show a loading dialog first. Each
 * construction copies the current payment environment into NdPaymentConstants.WALLET_ENV. Each
 * doHttpCommand call hands the request to the callback through initParams before dispatching, so a
 * WalletHttpCallback can resend it after a certificate refresh.
 */
package com.nd.sdp.android.ndpayment.http;

import android.content.Context;

import com.nd.sdp.android.ndpayment.common.BaseParam;
import com.nd.sdp.android.ndpayment.common.NdPaymentEnv;
import com.nd.sdp.android.ndpayment.util.NdPaymentConstants;
import com.nd.sdp.android.ndpayment.widget.PaymentLoadingDialog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;

public class WalletCommandHelper {
    private static final String TAG = "WalletCommandHelper";

    /**
     * Only the value passed to the constructor decides whether a dialog is created; turning this
     * on later with setShowLoadingDialog shows nothing, because dialog stays null.
     */
    private boolean isShowLoadingDialog = true;

    private PaymentLoadingDialog dialog = null;
    private Context mContext = null;

    public WalletCommandHelper(Context context, boolean isShowLoadingDialog) {
        this.isShowLoadingDialog = isShowLoadingDialog;
        if (isShowLoadingDialog) {
            dialog = new PaymentLoadingDialog(context);
        }
        mContext = context;
        NdPaymentConstants.WALLET_ENV = NdPaymentEnv.getInstance().getPayment_env();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PaymentLoadingDialog getDialog() {
        return dialog;
    }

    public void setShowLoadingDialog(boolean isShowLoadingDialog) {
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    /**
     * Do network request
     */
    public <T> void doHttpCommand(StarRequest<T> request,
                                           WalletHttpCallback<T> callBack) {
        BaseParam.getGlobalParam();
        if (isShowLoadingDialog && dialog != null) {
            dialog.show();
        }
        // This must come before dispatch: it records the request for a later resend and clears the
        // callback's one-time certificate-refresh flag.
        callBack.initParams(request);
        StarCommandHelper.doHttpCommand(request, callBack);
    }
}
