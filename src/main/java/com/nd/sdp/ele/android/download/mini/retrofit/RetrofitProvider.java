/*
 * Lazily builds one shared Retrofit instance with an RxJava call adapter and an OkHttp client that
 * has 5-second read and connect timeouts and follows redirects. The holder class loads on the
 * first getInstance call, so the base URL is whatever ENDPOINT holds at that moment.
 */
package com.nd.sdp.ele.android.download.mini.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit实例
 */
public class RetrofitProvider {
    private static String ENDPOINT = "http://example.com/api/";

    private RetrofitProvider() {
    }

    public static Retrofit getInstance(String endPoint) {
        // The endpoint is read only when the holder first initialises, so it affects the instance
        // only if set before or by the first getInstance call.
        ENDPOINT = endPoint;
        return SingletonHolder.INSTANCE;
    }

    public static Retrofit getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Retrofit INSTANCE = create();

        private static Retrofit create() {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.readTimeout(5, TimeUnit.SECONDS);
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.followRedirects(true);
            builder.followSslRedirects(true);
            return new Retrofit.Builder().baseUrl(ENDPOINT)
                    .client(builder.build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
    }
}
