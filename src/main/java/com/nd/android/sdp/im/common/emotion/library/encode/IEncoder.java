package com.nd.android.sdp.im.common.emotion.library.encode;

/**
 * Converts plain text into ned emotion strings for the given target.
 */
public interface IEncoder {
    /**
     * @param strText text 字符串
     * @return ned 表情字符串
     */
    public String encode(String strText, String target);
}
