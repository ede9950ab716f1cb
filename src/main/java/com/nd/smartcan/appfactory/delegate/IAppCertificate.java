package com.nd.smartcan.appfactory.delegate;

/**
 * 应用签名
 *
 */
public interface IAppCertificate {
    /**
     * 获取App的证书序列号
     */
	String getSerialNumber();
    
    /**
     * 获取App的公钥
     */
    String getPublicKey();
}
