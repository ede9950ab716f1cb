/*
 * Exposes a string code; CheckGrayUpdateInterceptor returns its last stored result code.
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

public interface IGetCode {

    String getCode();
}
