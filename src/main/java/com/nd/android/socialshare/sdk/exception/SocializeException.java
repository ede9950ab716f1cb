package com.nd.android.socialshare.sdk.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Unchecked, so callers are not forced to catch it; the error code defaults to 5000 unless set.
 */
public class SocializeException extends RuntimeException{
    protected int mErrorCode = 5000;
    private String mMessage = ""; // custom error message

    /**
     * Constructor
     *
     * @param errorCode the error code of the social error
     * @param detailMessage the detail of error.
     */
    public SocializeException(int errorCode,String detailMessage) {
        super(detailMessage);
        mErrorCode = errorCode ;
        mMessage = detailMessage;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Constructor
     *
     * @param detailMessage the detail of error.
     */
    public SocializeException(String detailMessage) {
        // Keeps the default code 5000.
        super(detailMessage);
        mMessage = detailMessage;
    }

    public SocializeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        mMessage = detailMessage;
    }

    /**
     * Only the two-argument constructor sets a code other than 5000.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getMessage() {
        // Returns the stored message, which is the same text passed to super.
        return mMessage;
    }

    private static final long serialVersionUID = -4656673116019167471L;
}
