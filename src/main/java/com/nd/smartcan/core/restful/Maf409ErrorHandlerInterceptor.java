/*
 * An OkHttp interceptor that forwards each request unchanged and inspects only 409 responses whose
 * body is present and not content-encoded. It buffers the whole body, checks that it looks like
 * text, and parses it into an ExtraErrorInfo. When the parsed code equals ERROR_CLIENT_NOT_MATCH,
 * it hands a CLIENT_ERROR_CLIENT_NOT_MATCH ResourceException to SecurityDelegate. The body is read
 * from a clone of the buffer, and the response is returned as received, so callers still see the
 * 409 and its body.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 网络拦截器，用于对 http 返回做出修改
 *
 */
public class Maf409ErrorHandlerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = Maf409ErrorHandlerInterceptor.class.getName();

    public Maf409ErrorHandlerInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Here and below, a missing chain or response yields null instead of an exception.
        if (null == chain) {
           Logger.e(TAG, "chain is null");
            return null;
        }
        Request request  = chain.request();
        Response response = chain.proceed(request);
        if (null == response) {
            Logger.e(TAG, "response is null");
            return null;
        }
        // response 验证
        if (409 == response.code() && HttpHeaders.hasBody(response) && !bodyEncoded(response.headers())) {
            ResponseBody responseBody = response.body();
            if (null == responseBody) {
                Logger.e(TAG, "responseBody is null");
                return response;
            }
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try{
                    // Uses the charset named in Content-Type, or UTF-8 when none is declared.
                    charset = contentType.charset(UTF8);
                }catch (UnsupportedCharsetException e) {
                    Logger.e(TAG, e.getMessage());
                    return response;
                }
            }
            BufferedSource bufferedSource = responseBody.source();
            if ( null == bufferedSource) {
                Logger.e(TAG, "responseBody.source() is null");
                return response;
            }
            // Requesting Long.MAX_VALUE pulls the entire body into the source's buffer, stopping
            // at the end of the stream.
            bufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = bufferedSource.buffer();
            if (null == buffer) {
                Logger.e(TAG, "responseBody.source().buffer() is null");
                return response;
            }
            if (!isPlaintext(buffer)) {
                return response;
            }

            // An unknown length of -1 still goes on to parsing; only a declared length of 0 skips
            // it.
            if (0 != responseBody.contentLength()) {
                // 拿到 json 数据,转换
                String extraErrorInfoJson = buffer.clone().readString(charset);
                ResourceException exception = new ResourceException(Status.CLIENT_ERROR_CLIENT_NOT_MATCH);
                exception.setExtraErrorInfo(ExtraErrorInfo.toObject(extraErrorInfoJson));
                ExtraErrorInfo extraErrorInfo = exception.getExtraErrorInfo();
                if (null != extraErrorInfo) {
                    final String maftCode =  extraErrorInfo.getCode();
                    if (ExtraErrorInfo.ERROR_CLIENT_NOT_MATCH.equals(maftCode)) {
                        // 将客户端不匹配的错误交给 SecurityDelegate 处理
                        SecurityDelegate.getInstance().handleError(null, exception);
                    }
                }
            }
        }

        return response;
    }

    /**
     * Samples at most the first 64 bytes and checks up to 16 code points; any control character
     * other than whitespace, such as a NUL byte, marks the body as binary. For example, a 200-byte
     * JSON body is cut to a 64-byte prefix, its first 16 characters are all printable, and the
     * result is true.
     */
    private static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            Logger.e(TAG, e.getMessage());
        }
        return false;
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // A missing header or the value "identity" counts as unencoded; any other value counts as
        // encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

}
