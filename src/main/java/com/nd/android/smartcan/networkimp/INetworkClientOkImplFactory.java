/*
 * Factory contract for getting a new INetworkClientOkImpl that opens HTTP connections.
 */
package com.nd.android.smartcan.networkimp;

public interface INetworkClientOkImplFactory {
	
	public INetworkClientOkImpl newINetworkClientOkImpl();

}
