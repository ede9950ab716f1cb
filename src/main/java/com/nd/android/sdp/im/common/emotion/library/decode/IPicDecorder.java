/*
 * Contract for mapping emotion code text to a picture path, or throwing DecodeException.
 */
package com.nd.android.sdp.im.common.emotion.library.decode;

import com.nd.android.sdp.im.common.emotion.library.exception.DecodeException;

public interface IPicDecorder {
    public String decode(String pText) throws DecodeException;
}
