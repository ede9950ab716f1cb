/*
 * Replaces each outgoing request body with a gzip-compressed copy and adds the Content-Encoding
 * header. Requests with no body, or already encoded, pass through unchanged. The whole body is
 * compressed into memory before the request goes on.
 */
package com.torsavio.smartbaseutils.net.okhttp.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Sends request bodies gzip-compressed, with "Content-Encoding: gzip".
 */
public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // A request that already carries a Content-Encoding is not compressed a second time.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        final RequestBody body = original.body();
        final Buffer compressed = new Buffer();
        BufferedSink gzip = Okio.buffer(new GzipSink(compressed));
        body.writeTo(gzip);
        // Closing the gzip sink writes the gzip trailer; without it the compressed data would be
        // cut short.
        gzip.close();
        Request request = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return body.contentType();
                    }

                    @Override
                    public long contentLength() {
                        // The length is known because compression is finished before the request
                        // is sent.
                        return compressed.size();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // snapshot copies the bytes without consuming the buffer, so the body can
                        // be written again if the request is repeated.
                        sink.write(compressed.snapshot());
                    }
                })
                .build();
        return chain.proceed(request);
    }
}
