/*
 * Integer error codes read through DownloadException.getCode; the class holds constants only and
 * cannot be instantiated from outside.
 */
package com.nd.smartcan.appfactory.script.webkit.download;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 描述：DownloadException 错误码
 */
public final class DownloadExceptionCode {
    public static final int EMPTY_PATH = 0;
    public static final int FILE_CANNOT_CREATE = 1;
    public static final int EMPTY_CONTEXT = 2;
    private DownloadExceptionCode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
