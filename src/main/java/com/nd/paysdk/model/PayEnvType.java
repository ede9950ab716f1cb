/*
 * Integer constants that choose the production or the sandbox payment environment.
 */
package com.nd.paysdk.model;

/**
 * 支付环境
 */
public class PayEnvType {
    static public final int PRODUCT_ENV = 0; //生产环境
    static public final int SANDBOX_ENV = 1; //沙箱环境
}
