/*
 * IOException that also carries a response code, which stays -1 until set, and an extra message,
 * both set after construction; the downloaders fill them with the server status and reason text.
 */
package com.nd.smartcan.datatransfer.SelfException;

import android.annotation.TargetApi;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class SelfIOException extends IOException {

    protected int responseCode = -1;
    protected String extendMessage;

    @TargetApi(9)
    public SelfIOException(String message, Throwable cause) {
        super(message, cause);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getExtendMessage() {
        return extendMessage;
    }

    public void setExtendMessage(String extendMessage) {
        this.extendMessage = extendMessage;
    }
}
