package com.nd.android.sdp.dm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream into a file, appending after startPoint bytes, and reports progress with each
 * buffer before writing it; the listener can stop the copy.
 */
public final class StreamCopier {

    public interface ProgressListener {
        /**
         * @return false to stop copying
         */
        boolean onProgress(long totalCopiedCount, long totalCount);
    }

    private StreamCopier() {
    }

    /**
     * @param contentLength the length of the stream (what follows startPoint), -1 if unknown
     * @return true when the whole stream was copied, false when the listener stopped it
     */
    public static boolean copy(InputStream in, File target, int bufferSize, long startPoint,
                               long contentLength, ProgressListener listener) throws IOException {
        long total = contentLength < 0 ? -1 : startPoint + contentLength;
        long copied = startPoint;
        OutputStream out = new FileOutputStream(target, startPoint > 0);
        try {
            byte[] buffer = new byte[bufferSize];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // asked before the write: a read that returns after a pause writes nothing more
                if (listener != null && !listener.onProgress(copied + read, total)) {
                    return false;
                }
                out.write(buffer, 0, read);
                copied += read;
            }
            out.flush();
            return true;
        } finally {
            out.close();
            in.close();
        }
    }
}
