/*
 * ND coin payment that forwards the certificate contents as an "emoney_pay" event through
 * AppFactory instead of calling a server itself.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * ND币支付
 */
public class NdCoinPay extends BasePayCoin {
    private Context mContext = null;
    public NdCoinPay(Context mContext) {
        this.mContext = mContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void payCert(MapScriptable<String, Object> param) {
        // This guards direct calls to payCert; through BasePayCoin.pay, a null certificate is
        // already rejected by validation.
        if (param == null) {
            throw new IllegalArgumentException("the ndPay method does not surpport null param");
        }
        //copy一份参数
        MapScriptable<String,Object> data = new MapScriptable<>();
        data.putAll(param);
        AppFactory.instance().triggerEvent(mContext, "emoney_pay", data);
    }
}
