/*
 * Checked exception that pairs a message with an integer code and an optional wrapped Exception.
 */
package com.nd.smartcan.datalayer.exception;

import com.nd.sdp.imapp.fix.Hack;

public class SdkException extends Exception {
	public static final int SYSTEM_CODE_SEGMENT = 100;

	public static final int CACHE_NOT_RESULT = 20;
	public static final int SERVER_ERROR = 21;
	
    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable, but written here only by the constructor; getCode returns the same
     * value.
     */
    public int code;
    
    /**
     * Kept apart from Throwable's cause, because the constructor passes only the message to super,
     * so getCause does not return it and only getException does.
     */
    private Exception mException;
    
    public Exception getException() {
        return mException;
    }
    
    public SdkException(int code, String message) {
        // Delegates with a null wrapped exception, so getException returns null for exceptions
        // built this way.
        this(code, message, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public SdkException(int code, String message, Exception e) {
        super(message);
        this.code = code;
        this.mException = e;
    }

	public int getCode() {
		return code;
	}
}
