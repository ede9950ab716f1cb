/*
 * Supplies Glide with an InputStream for each LoadRequest, choosing by url scheme between a local
 * file, the content resolver and an OkHttp call. Glide gets one ProgressFetcher per load. For
 * http(s) the fetcher tags the call with its request, ProgressInterceptor wraps the response body,
 * and each read of that body passes the bytes read so far and the content length to the scheduler.
 * The fetcher keeps the call, body and stream it opened until cleanup() closes them, and cancel()
 * may abort the call from another thread.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.exception.HttpReqException;
import com.velsavan.android.monet.core.state.IStatable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Glide's stream loader for Monet requests: http(s) urls through the shared OkHttp client, whose
 * cache keeps the source files and whose interceptor reports download progress to the request;
 * other urls (file, content, android.resource, plain paths) from the device. The cache id of an
 * image is the worker's key for its url.
 */
class ProgressStreamModelLoader implements StreamModelLoader<LoadRequest> {

    private final Context mContext;
    private final LoadWorker mWorker;
    private final ProgressScheduler mScheduler;

    ProgressStreamModelLoader(Context context, LoadWorker worker, ProgressScheduler scheduler) {
        // The application context is kept, so the loader does not hold the context it was built
        // from.
        mContext = context.getApplicationContext();
        mWorker = worker;
        mScheduler = scheduler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(LoadRequest model, int width, int height) {
        // A fresh fetcher is made for each load, since each one holds its own call and stream;
        // width and height are not used.
        return new ProgressFetcher(model);
    }

    /**
     * Receives the bytes read so far for the request an OkHttp call was tagged with.
     */
    interface ProgressScheduler {
        void onProgress(Object tag, long current, long total);
    }

    /**
     * Wraps each tagged response body so that reading it reports progress.
     */
    static class ProgressInterceptor implements Interceptor {
        private final ProgressScheduler mScheduler;

        ProgressInterceptor(ProgressScheduler scheduler) {
            mScheduler = scheduler;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The body is wrapped after proceed(), so bytes are counted as the caller reads the
            // body rather than as they arrive.
            Response response = chain.proceed(request);
            Object tag = request.tag();
            // Untagged calls and responses without a body pass through unwrapped and report
            // nothing.
            if (tag == null || response.body() == null) {
                return response;
            }
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), tag, mScheduler))
                    .build();
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final Object mTag;
        private final ProgressScheduler mScheduler;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, Object tag, ProgressScheduler scheduler) {
            mBody = body;
            mTag = tag;
            mScheduler = scheduler;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is wrapped only once, so every read goes through the same counter.
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    private long mRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // A read returns -1 at the end of the body; only positive counts are
                        // added.
                        long read = super.read(sink, byteCount);
                        if (read > 0) {
                            mRead += read;
                        }
                        // Progress is reported after every read, including the last. For example,
                        // reads of 4096 and 1000 bytes from a 5096-byte body report 4096/5096 and
                        // 5096/5096, then 5096/5096 again at the end; the total is -1 when the
                        // length is unknown.
                        mScheduler.onProgress(mTag, mRead, contentLength());
                        return read;
                    }
                });
            }
            return mSource;
        }
    }

    private class ProgressFetcher implements DataFetcher<InputStream> {
        private final LoadRequest mRequest;
        /**
         * Volatile because cancel() can read it from a thread other than the one running
         * loadData().
         */
        private volatile Call mCall;
        private ResponseBody mBody;
        private InputStream mStream;

        ProgressFetcher(LoadRequest request) {
            mRequest = request;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            String url = mRequest.getUrl();
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A url with no scheme is a plain path and is read as a file.
            if (scheme == null) {
                mStream = new FileInputStream(new File(url));
            } else if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                // file, content and android.resource urls go through the content resolver.
                mStream = mContext.getContentResolver().openInputStream(uri);
                if (mStream == null) {
                    // The resolver can return null; this turns that into a load error.
                    throw new IOException("No stream for " + url);
                }
            } else {
                mStream = fetch(url);
            }
            return mStream;
        }

        private InputStream fetch(String url) throws HttpReqException {
            OkHttpClient client = EngineCompat.getCacheOkClient(mContext, mScheduler);
            // The tag is what ProgressInterceptor passes on to the scheduler.
            Request.Builder builder = new Request.Builder().url(url).tag(mRequest);
            // A change check asks the server again instead of trusting the cached copy.
            if (mRequest.getState() == IStatable.STATE_CHECK) {
                builder.cacheControl(new CacheControl.Builder().noCache().build());
            }
            Response response;
            try {
                mCall = client.newCall(builder.build());
                response = mCall.execute();
            } catch (IOException e) {
                // Network errors are wrapped together with whether the device is connected, so an
                // offline failure can be told apart.
                throw new HttpReqException(isConnected(), url, "Request failed: " + e.getMessage(), e);
            }
            // Kept so that cleanup() can close it.
            mBody = response.body();
            if (!response.isSuccessful() || mBody == null) {
                HttpReqException e = new HttpReqException(isConnected(), url,
                        "HTTP " + response.code() + " " + response.message(), null);
                e.setResponseCode(response.code());
                e.setResponseMessage(response.message());
                e.setResponseLength(mBody == null ? 0 : mBody.contentLength());
                // The response is closed before throwing, so the connection is released at once.
                response.close();
                throw e;
            }
            // The stream stays open for Glide to read; cleanup() closes it and then the body.
            return mBody.byteStream();
        }

        private boolean isConnected() {
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // No connectivity service, or no active network, counts as not connected.
                return info != null && info.isConnected();
            } catch (RuntimeException e) {
                // Any runtime failure of the lookup also counts as not connected.
                return false;
            }
        }

        @Override
        public void cleanup() {
            try {
                if (mStream != null) {
                    // The stream is closed before the body, and a failure closing it is ignored,
                    // so the body is still closed.
                    mStream.close();
                }
            } catch (IOException ignored) {
                // nothing left to release
            }
            if (mBody != null) {
                mBody.close();
            }
        }

        @Override
        public String getId() {
            // The cache id comes from the worker's key generator, so urls that map to the same key
            // share one cached entry.
            return mWorker.getKeyGenerator().gen(mRequest.getUrl());
        }

        @Override
        public void cancel() {
            // The field is read once into a local, since it is still null before loading starts
            // and may be set from another thread.
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }
    }
}
