/*
 * Exception that carries an ErrorStatus. The string constructor looks the status up by its code,
 * while DAO and REST failures are always tagged HTTP_ERROR and keep their message.
 */
package com.soldedor.android.classical.utils.exception;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public class DictException extends Exception {

    private ErrorStatus mStatus;

    public DictException(String status, String message) {
        super(message);
        // This is null when the status matches no ErrorStatus code.
        mStatus = ErrorStatus.find(status);
    }

    public DictException(DaoException exception) {
        super(exception.getMessage());
        mStatus = ErrorStatus.HTTP_ERROR;
    }

    public DictException(ResourceException exception) {
        super(exception.getMessage());
        mStatus = ErrorStatus.HTTP_ERROR;
    }

    public ErrorStatus getStatus() {
        return mStatus;
    }
}
