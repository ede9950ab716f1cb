/*
 * Single shared instance. The base URL is read from NdPaymentEnv on every call, so a change of the
 * wallet host applies to the next request.
 */
package com.nd.sdp.android.ndpayment.common;

/**
 * 支付组件的服务地址：钱包服务的基础地址取自 NdPaymentEnv（组件配置 wallet_host）
 */
public class PaymentConfig {
    private static final PaymentConfig INSTANCE = new PaymentConfig();

    public static PaymentConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return NdPaymentEnv.getInstance().getWallet_host();
    }
}
