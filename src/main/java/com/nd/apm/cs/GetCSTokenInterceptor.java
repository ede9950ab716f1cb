package com.nd.apm.cs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Names what a content-server token is asked for: adds "path" (the kind of package) and the
 * extra parameters to the token request.
 */
public abstract class GetCSTokenInterceptor implements Interceptor {

    /** The kind of package the token is for, such as "crash". */
    public abstract String path();

    /** More query parameters, "name=value&..." */
    public abstract String params();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder().addQueryParameter("path", path());
        String params = params();
        if (params != null) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    url.addQueryParameter(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
