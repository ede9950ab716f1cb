/*
 * Holds text as bytes encoded once, at construction. length, writeTo, toString and each new input
 * stream all work from that same array. Subclasses choose the mime type through the protected
 * constructor.
 */
package com.nd.android.smartcan.network.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A text body, sent as UTF-8.
 */
public class TypedString implements TypedOutput, TypedInput {

    private final String mMimeType;
    private final byte[] mBytes;

    public TypedString(String string) {
        this("text/plain; charset=UTF-8", string);
    }

    protected TypedString(String mimeType, String string) {
        mMimeType = mimeType;
        // A null string becomes an empty body of length 0 instead of failing.
        mBytes = string == null ? new byte[0] : string.getBytes(Charset.forName(DEFAULT_ENCODING));
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public InputStream in() throws IOException {
        // Each call returns a new stream positioned at the start of the same bytes.
        return new ByteArrayInputStream(mBytes);
    }

    @Override
    public String toString() {
        return new String(mBytes, Charset.forName(DEFAULT_ENCODING));
    }
}
