package com.nd.smartcan.datatransfer.assist;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that knows the length of its content (from the Content-Length of the response,
 * -1 when the server did not send one).
 */
public class ContentLengthInputStream extends InputStream {

    private final InputStream stream;
    private final long length;

    public ContentLengthInputStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    /** The content length, capped to an int. */
    @Override
    public int available() {
        return (int) Math.min(length, Integer.MAX_VALUE);
    }

    /** The content length as given. */
    public long availableLong() {
        return length;
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return stream.read(buffer, offset, count);
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
