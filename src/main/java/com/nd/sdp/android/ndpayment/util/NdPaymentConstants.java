package com.nd.sdp.android.ndpayment.util;

/**
 * 支付组件常量
 */
public class NdPaymentConstants {
    /**
     * Wallet environment, set from NdPaymentEnv's payment_env when WalletCommandHelper is made.
     */
    public static int WALLET_ENV = 0;
}
