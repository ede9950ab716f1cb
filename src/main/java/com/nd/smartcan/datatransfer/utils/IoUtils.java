package com.nd.smartcan.datatransfer.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the data transfer.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream, ignoring null and any error. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }

    /** Reads what is left of the stream, so that its connection can be reused, then closes it. */
    public static void readAndCloseStream(InputStream is) {
        if (is == null) {
            return;
        }
        byte[] buffer = new byte[32 * 1024];
        try {
            while (is.read(buffer) != -1) {
                // drain
            }
        } catch (IOException ignored) {
            // nothing to do
        } finally {
            closeSilently(is);
        }
    }
}
