/*
 * Checked exception for download failures that carries an integer code, such as the
 * DownloadExceptionCode constants, alongside the message.
 */
package com.nd.smartcan.appfactory.script.webkit.download;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 描述：下载异常
 */
public class DownloadException extends Exception {
	public DownloadException(int code, String msg) {
        super(msg);
        mCode = code;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
	/**
	 * This initializer runs before the constructor body, so the passed code always replaces
	 * EMPTY_PATH.
	 */
	private int mCode = DownloadExceptionCode.EMPTY_PATH;

    /**
     * Getter method for property <tt>mCode</tt>.
     *
     * @return property value of mCode
     */
    public int getCode() {
        return mCode;
    }
	
	
	/**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
}
