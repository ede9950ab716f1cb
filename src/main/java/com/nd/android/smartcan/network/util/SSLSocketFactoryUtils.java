/*
 * Builds an SSLSocketFactory whose trust managers accept only chains anchored in one CA
 * certificate supplied as a Base64 string. The certificate is decoded, put into an empty in-memory
 * KeyStore, turned into trust managers, and used to initialise an SSLContext of the requested
 * protocol. Any failure yields null rather than an exception.
 */
package com.nd.android.smartcan.network.util;

import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketFactoryUtils {
	public final static String DEFAULT_PROTOCOL = "SSL";

	public SSLSocketFactoryUtils() {
		// 从不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static SSLSocketFactory createSSLSocketFactory(String CAStr, String protocol) {
		SSLSocketFactory ssf = null;
        try {
        	// A null or blank certificate string logs a warning and returns null without checking
        	// the protocol.
        	if (null == CAStr || CAStr.trim().length() == 0) {
        		Logger.w("SSLSocketFactoryUtils", "证书内容是空-----------");
        	} else {
        		if (null == protocol || protocol.trim().length() == 0) {
        			Logger.w("SSLSocketFactoryUtils", "没有设置协议 protocol 使用默认协议" + DEFAULT_PROTOCOL) ;
        			protocol = DEFAULT_PROTOCOL;
        		}
        		// 创建 SSLContext  
        		CertificateFactory cf = CertificateFactory.getInstance("X.509");

        		// Malformed Base64 throws IllegalArgumentException, which the outer catch turns
        		// into a null result.
        		InputStream cerInputStream = new ByteArrayInputStream(Base64.decode(CAStr, Base64.DEFAULT));
        		Certificate ca;
        		try {
        			ca = cf.generateCertificate(cerInputStream);  
        			Logger.i("SSLSocketFactoryUtils", "ca=" + ((X509Certificate) ca).getSubjectDN()); 
        		} finally {
        			cerInputStream.close();
        		}

        		String keyStoreType = KeyStore.getDefaultType();
        		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        		// Loading with null creates an empty store; setCertificateEntry would throw on a
        		// KeyStore that was never loaded.
        		keyStore.load(null, null);
        		keyStore.setCertificateEntry("ca", ca);

        		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();  
        		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm); 
        		tmf.init(keyStore);

        		TrustManager[] trustManagers = tmf.getTrustManagers();

        		SSLContext sslContext = SSLContext.getInstance(protocol);  
        		// Null key managers mean no client certificate is offered, and a null SecureRandom
        		// lets the context pick its default source.
        		sslContext.init(null, trustManagers, null);  

        		// 从上述SSLContext对象中得到SSLSocketFactory对象  
        		ssf = sslContext.getSocketFactory();  
        	}
        } catch (Exception e) {
        	// Any failure, including an unknown protocol name or certificate data that cannot be
        	// parsed, is only logged, and ssf stays null.
        	Logger.w("SSLSocketFactoryUtils", "获取证书失败" + e.getMessage());
        }
		return ssf;
	}
}
