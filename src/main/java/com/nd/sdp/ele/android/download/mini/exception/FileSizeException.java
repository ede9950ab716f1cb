/*
 * Checked exception with a fixed message for a download whose size cannot be found.
 */
package com.nd.sdp.ele.android.download.mini.exception;

public class FileSizeException extends Exception {
    public FileSizeException() {
        super("Transfer-Encoding not found as well as can't know size of download, giving up");
    }
}
