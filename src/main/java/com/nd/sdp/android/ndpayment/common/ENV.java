/*
 * Integer environment codes; NdPaymentEnv falls back to FORMAL_ENV for payment_env.
 */
package com.nd.sdp.android.ndpayment.common;

public class ENV {
	public static final int DEV_ENV = 1;
	public static final int TEST_ENV = 2;
	public static final int PRE_ENV = 5;
	public static final int FORMAL_ENV = 8;
}
