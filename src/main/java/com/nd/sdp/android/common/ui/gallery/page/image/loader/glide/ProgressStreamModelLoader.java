/*
 * A Glide stream loader for string addresses. Each fetcher opens an HTTP connection to the model,
 * fails on any status outside 2xx, and wraps the body in a stream that counts bytes as Glide reads
 * them and passes the running total to the listener. The connection and stream stay in the fetcher
 * until cleanup closes them.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture's address over HTTP and tells the listener how many of its bytes have been read.
 */
public class ProgressStreamModelLoader implements StreamModelLoader<String> {

    private final ProgressListener mListener;

    public ProgressStreamModelLoader(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private HttpURLConnection mConnection;
            private InputStream mStream;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                mConnection = (HttpURLConnection) new URL(model).openConnection();
                // Integer division keeps only the hundreds digit, so 200 to 299 pass and, say, 304
                // or 404 throw.
                if (mConnection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + mConnection.getResponseCode() + " for " + model);
                }
                // getContentLength gives -1 when the server sends no length; report then skips the
                // listener, so progress is heard only for known sizes.
                final long contentLength = mConnection.getContentLength();
                mStream = new FilterInputStream(mConnection.getInputStream()) {
                    private long mRead;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        report(b == -1 ? -1 : 1);
                        return b;
                    }

                    @Override
                    public int read(byte[] buffer, int offset, int count) throws IOException {
                        int read = super.read(buffer, offset, count);
                        report(read);
                        return read;
                    }

                    // End of stream arrives as -1: the count stays as it is, and the listener gets
                    // done as true with the final total, for example 5000 of 5000.
                    private void report(int read) {
                        if (read > 0) {
                            mRead += read;
                        }
                        if (contentLength > 0) {
                            mListener.progress(mRead, contentLength, read == -1);
                        }
                    }
                };
                return mStream;
            }

            @Override
            public void cleanup() {
                try {
                    if (mStream != null) {
                        mStream.close();
                    }
                } catch (IOException ignored) {
                    // the load is over
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                }
            }

            // The address serves as the cache id, so loads of the same address share cached data.
            @Override
            public String getId() {
                return model;
            }

            @Override
            public void cancel() {
                // the connection is closed in cleanup
            }
        };
    }

    public interface ProgressListener {
        void progress(long bytesRead, long contentLength, boolean done);
    }
}
