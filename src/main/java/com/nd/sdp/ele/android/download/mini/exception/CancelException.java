/*
 * Checked exception for a cancelled download; it extends InterruptedException and has a fixed
 * message.
 */
package com.nd.sdp.ele.android.download.mini.exception;

/**
 * 下载取消时抛出的异常
 */
public class CancelException extends InterruptedException {
    public CancelException() {
        super("Download cancelled");
    }
}
