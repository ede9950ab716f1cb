/*
 * Exposes the smartcan guest listener under this package, adding no methods.
 */
package com.nd.uc.ucsdkadapter;

public interface OnGuestListener extends com.nd.smartcan.accountclient.OnGuestListener {

}
