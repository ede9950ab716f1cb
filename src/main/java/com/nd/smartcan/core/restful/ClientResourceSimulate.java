/*
 * A ClientResource whose only change is reporting that it does not use the network interceptor.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

/**
 * MAF自建网络的ClientResource
 *
 */
public class ClientResourceSimulate extends ClientResource {

	public ClientResourceSimulate(String uri) {
		super(uri);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns false for every instance, whatever the URI.
	 */
	@Override
	public boolean isUseNetworkInterceptor() {
		return false;
	}
}
