/*
 * ByteArrayOutputStream that takes its backing array from a ByteArrayPool, swaps in a larger
 * pooled array when a write would overflow, and gives the array back to the pool on close.
 */
package com.nd.android.smartcan.network.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A ByteArrayOutputStream whose buffers come from, and go back to, a {@link ByteArrayPool}.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;

    private final ByteArrayPool mPool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        mPool = pool;
        // Never smaller than 256 bytes, whatever size is asked for.
        buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        mPool.returnBuf(buf);
        buf = null;
        super.close();
    }

    private void expand(int i) {
        if (count + i <= buf.length) {
            return;
        }
        // Doubles the needed size: with 300 bytes held and 100 more written, 400 are needed, so a
        // buffer of at least 800 is fetched and the old one returned to the pool.
        byte[] newbuf = mPool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        mPool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
