/*
 * Lazily builds and caches one SSLSocketFactory and one HostnameVerifier in static fields shared
 * by the whole process. Both getters are static synchronized, so concurrent first calls create a
 * single instance of each.
 */
package com.nd.android.smartcan.network.util;

import com.nd.sdp.imapp.fix.Hack;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpsConnectionHelper {
	private final static String TAG = "HttpsConnectionHelper";

	private static SSLSocketFactory sAllHostsValidSocketFactory;
	private static HostnameVerifier sAllHostsValidVerifier;

	public HttpsConnectionHelper() {
		// 从不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static synchronized SSLSocketFactory getAllHostsValidSocketFactory(){       
		if (sAllHostsValidSocketFactory == null) {
			try {
				// If getting or initialising the context throws, the stack trace is printed and
				// null is returned; the field stays null, so the next call tries again.
				SSLContext sc = SSLContext.getInstance("SSL");
				// 使用系统默认的证书校验
				sc.init(null, null, new SecureRandom());
				sAllHostsValidSocketFactory = sc.getSocketFactory();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
		}

		return sAllHostsValidSocketFactory;
	}

	public static synchronized HostnameVerifier getAllHostsValidVerifier() {
		if (sAllHostsValidVerifier == null) {
			sAllHostsValidVerifier = new HostnameVerifier() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				// The default verifier is looked up on each call, so a later change to the default
				// in HttpsURLConnection applies here too.
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			};
		}

		return sAllHostsValidVerifier;
	}
}
