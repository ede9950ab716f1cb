/*
 * Declares one method that returns an UpdateInterceptor, such as CheckGrayUpdateInterceptor.
 */
package com.nd.android.common.update.interfaces;

import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;

public interface IReplaceCheckUpdateInterceptor {

    UpdateInterceptor getCheckUpdateInterceptor();
}
