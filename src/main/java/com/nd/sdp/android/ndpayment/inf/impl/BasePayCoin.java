/*
 * Base for payment methods: pay validates the certificate with DataValidation, records its order
 * id in mstrOrderId, then hands the certificate to the subclass's payCert.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import com.nd.sdp.android.ndpayment.NdPaymentManager;
import com.nd.sdp.android.ndpayment.inf.PayCoinInf;
import com.nd.sdp.android.ndpayment.inf.ValidationInf;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 基类
 */
public abstract class BasePayCoin implements PayCoinInf {
    protected ValidationInf validation = null;

    protected String mstrOrderId = "";

    public BasePayCoin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void pay(MapScriptable<String, Object> payCert) {
        // A new DataValidation is created on every call, so subclasses of it are not consulted
        // here; an invalid or null certificate throws instead of paying.
        validation = new DataValidation();
        if (validation.isCertValid(payCert)) {
            mstrOrderId = NdPaymentManager.getOrderIdFromPayCert(payCert);
            payCert(payCert);
        }else {
            throw new IllegalArgumentException("the paycert is invalid");
        }
    }

    /**
     * 根据支付凭证进行支付
     */
    public abstract void payCert(MapScriptable<String, Object> payCert);


    /**
     * Shows the cause's message when there is a cause, otherwise the exception's own message; for
     * a null exception, or one with no cause and no message, nothing is shown.
     */
    public static void showExceptionMessage(Exception e) {
        if (e != null) {
            if (e.getCause() != null) {
                ToastUtil.show(e.getCause().getMessage());
            }else if(e.getMessage() != null){
                ToastUtil.show(e.getMessage());
            }
        }
    }
}
