/*
 * Channel identifier strings for the supported payment methods; a ChargeInfo channel field holds
 * one of these values.
 */
package com.nd.paysdk.model;

/**
 * 支付渠道
 */
public class Channel {
    public static final String ALIPAY = "alipay";//支付宝支付
    /**
     * The store variants use the same provider as the matching plain channel, but with their own
     * identifier, and their app and wap forms are separate values.
     */
    public static final String WISE_CASHER_ALI_PAY = "alipay_app_wise";//专卖店支付宝支付
    public static final String WISE_CASHER_ALI_WAP_PAY = "alipay_wap_wise";//专卖店支付宝支付 wap
    public static final String UNION_PAY = "upacp_app";//银联支付
    public static final String WX = "wx";//微信支付
    public static final String WISE_CASHER_WX = "weixin_app_wise";//专卖店微信支付

    public static final String ADYEN_PAY = "adyen";//Adyen

    public static final String PAYPAL = "paypal_sdk";//paypal客户端支付
    public static final String PAYPAL_WAP = "paypal_wap";//paypal支付 wap
}
