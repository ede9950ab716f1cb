/*
 * Exposes the smartcan invalid-token listener here, adding no methods.
 */
package com.nd.uc.ucsdkadapter;

public interface OnInvalidTokenListener extends com.nd.smartcan.accountclient.OnInvalidTokenListener {
}
