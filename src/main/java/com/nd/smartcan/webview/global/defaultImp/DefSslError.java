/*
 * Exposes a platform SslError through the ISslError interface by forwarding each call to it; the
 * wrapped error must be non-null, since no method checks it.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.ISslError;

public class DefSslError implements ISslError {

	private SslError sslError;
	
	public DefSslError(SslError error) {
		sslError = error;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public SslCertificate getCertificate() {
		return sslError.getCertificate();
	}

	@Override
	public boolean addError(int error) {
		// Adds another error code to the platform error; the boolean comes straight from
		// SslError.addError.
		return sslError.addError(error);
	}

	@Override
	public boolean hasError(int error) {
		return sslError.hasError(error);
	}

	@Override
	public int getPrimaryError() {
		return sslError.getPrimaryError();
	}

}
