package com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes the download's streams.
 */
final class IOUtil {

    private IOUtil() {
    }

    /** Closes each stream that is there; a failure to close one does not keep the others open. */
    static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
                // the download is over either way
            }
        }
    }
}
