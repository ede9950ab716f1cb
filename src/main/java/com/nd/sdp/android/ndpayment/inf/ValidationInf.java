/*
 * Contract for deciding whether a payment certificate map is acceptable before paying.
 */
package com.nd.sdp.android.ndpayment.inf;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 支付参数合法性校验
 */
public interface ValidationInf {
    public boolean isCertValid(MapScriptable<String,Object> payCert);
}
