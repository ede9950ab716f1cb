/*
 * Supplies a device public key and serial number, registered once through MainComManager.
 */
package com.nd.component;

public interface ICertificate {
    /**
     * 获取设备公钥
     */
    public String getPublicKey();


    /**
     * 获取设备序列号
     */
    public String  getSerialNumber();
}
