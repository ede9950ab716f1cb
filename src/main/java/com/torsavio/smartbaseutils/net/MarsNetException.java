/*
 * Checked exception that carries a numeric code: an HTTP status, or 9999 for IO failures.
 */
package com.torsavio.smartbaseutils.net;

public class MarsNetException extends Exception {
    private int mCode;
    public MarsNetException(int code,String message) {
        super(message);
        mCode=code;
    }

    public int getCode(){
        return mCode;
    }
}
