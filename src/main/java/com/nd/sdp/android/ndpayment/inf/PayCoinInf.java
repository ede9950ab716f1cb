package com.nd.sdp.android.ndpayment.inf;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 支付入口，对不同支付方式进行拟制
 */
public interface PayCoinInf {
    /**
     * 支付
     */
    public void pay(MapScriptable<String,Object> payCert);
}
