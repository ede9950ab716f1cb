/*
 * Negative integer codes for payment SDK failures: bad data, WeChat not installed, unsupported
 * method, init failure and invalid WeChat config.
 */
package com.nd.paysdk.model;

public class ErrorCode {
	static public final int DATA_ERROR = -1;
	static public final int NOT_INSTALL_WX = -7;
    static public final int PAYMENT_NOT_SUPPORTED = -8;// 支付方式暂不支持
	static public final int PAY_SDK_INIT_FAILED = -9;
	static public final int WX_CONFIG_INVALID = -10;
}
