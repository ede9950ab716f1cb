/*
 * Collects URL-encoded name=value pairs in one byte buffer as they are added. That buffer is the
 * body, so length and writeTo always match the pairs added so far.
 */
package com.nd.android.smartcan.network.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form body (application/x-www-form-urlencoded), built field by field.
 */
public class TypedFormUrlEncoded implements TypedOutput {

    private final ByteArrayOutputStream mContent = new ByteArrayOutputStream();

    /** Adds name=value; a null name is refused, a null value is sent empty. */
    public void addParam(String name, String value) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        try {
            // The separator goes before every pair except the first, so there is no stray '&' at
            // either end.
            if (mContent.size() > 0) {
                mContent.write('&');
            }
            // URLEncoder turns a space into '+' and escapes reserved characters. Example:
            // addParam("q", "a b") then addParam("x", null) gives q=a+b&x=.
            mContent.write(URLEncoder.encode(name, DEFAULT_ENCODING).getBytes(DEFAULT_ENCODING));
            mContent.write('=');
            if (value != null) {
                mContent.write(URLEncoder.encode(value, DEFAULT_ENCODING).getBytes(DEFAULT_ENCODING));
            }
        } catch (IOException e) {
            // OutputStream.write(byte[]) declares IOException, and an unknown encoding name throws
            // UnsupportedEncodingException. Both are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public long length() {
        return mContent.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mContent.toByteArray());
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String toString() {
        try {
            return mContent.toString(DEFAULT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform charset when DEFAULT_ENCODING is not supported.
            return mContent.toString();
        }
    }
}
