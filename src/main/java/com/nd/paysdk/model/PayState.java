package com.nd.paysdk.model;

/**
 * 支付状态
 */
public enum PayState {
    /**
     * Unpay means no attempt was made, which is distinct from Cancel and Fail.
     */
    Success,//支付成功
    Cancel,//取消支付
    Fail,//支付失败
    Paying,//正在支付中
    Unpay  //没有支付
}
