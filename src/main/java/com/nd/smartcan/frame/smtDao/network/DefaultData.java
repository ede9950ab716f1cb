/*
 * Holds one HTTP result as an immutable value: body text, status code, a second message and a
 * success flag. INetWorkImp fills these from the response body, HTTP code, reason message and
 * OkHttp's isSuccessful, and intercept copies them into a DaoResponse.
 */
package com.nd.smartcan.frame.smtDao.network;

import com.nd.sdp.imapp.fix.Hack;

public final class DefaultData implements IData {

    private final String responseMessage;
    private final int code;
    private final String otherMessage;
    private final boolean isSuccess;

    public DefaultData(String responseMessage, int code, String otherMessage, boolean isSuccess) {
        this.responseMessage = responseMessage;
        this.code = code;
        this.otherMessage = otherMessage;
        this.isSuccess = isSuccess;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public String getOtherMessage() {
        return otherMessage;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }
}
