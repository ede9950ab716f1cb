package com.nd.uc.ucsdkadapter.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * A failed account call as the adapter reports it: the HTTP status and the UC server's error, the
 * same as the old SDK's exception.
 */
public class AccountException extends com.nd.smartcan.accountclient.core.AccountException {

    public AccountException(Status status, ExtraErrorInfo errorInfo) {
        super(status, errorInfo);
    }
}
