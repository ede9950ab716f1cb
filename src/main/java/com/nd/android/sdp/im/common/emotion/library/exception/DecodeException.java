/*
 * Checked exception with the fixed message Decode Error, thrown when text holds no [group:emotion]
 * code.
 */
package com.nd.android.sdp.im.common.emotion.library.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 正则解析异常
 */
public class DecodeException extends Exception {

    public DecodeException() {
        super("Decode Error");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
