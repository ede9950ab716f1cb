/*
 * Holds one process-wide gateway client built on Retrofit and OkHttp and turns each agent call
 * into an Observable of parsed Result. init must run before instance, which otherwise throws
 * IllegalStateException. The interceptor reads the static user agent on every request, so
 * setUserAgent affects later requests whether it is called before or after init.
 */
package com.nd.sdp.android.mixgateway.gateway;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.converter.MixConverterFactory;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;

public class ServiceManager {
    private static ServiceManager sInstance;
    private static String sUserAgent;
    private ServiceApi mServiceApi;

    /**
     * Only the first call builds the client; later calls return without using their host.
     */
    public static void init(String host){
        if (sInstance == null){
            synchronized (ServiceManager.class){
                if (sInstance == null){
                    sInstance = new ServiceManager(host);
                }
            }
        }
    }

    public static ServiceManager instance(){
        if (sInstance == null){
            throw new IllegalStateException("ServiceManager has not been initialized.");
        }
        return sInstance;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }
    
    private ServiceManager(String host){
        build(host);
    }

    private void build(String host){
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

        // Reads sUserAgent on each request, so while it is null the request is sent without this
        // header change.
        okHttpClient.addInterceptor(chain -> {
            Request request = chain.request();
            if (sUserAgent !=  null){
                request = request.newBuilder().header("User-Agent",sUserAgent).build();
            }
            return chain.proceed(request);
        });

        // Added after the user-agent interceptor, so the logged request already carries the
        // replaced header.
        if (DebugUtils.isLoggable()){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClient.addInterceptor(logging);
        }

        // A non-null debug host overrides the host passed to init.
        String baseUrl = DebugUtils.getHost();
        if (baseUrl == null){
            baseUrl = host;
        }

        // Retrofit tries converter factories in the order added, so String and other scalar types
        // are handled before MixConverterFactory sees them.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MixConverterFactory.create())
                .client(okHttpClient.build())
                .build();

        mServiceApi = retrofit.create(ServiceApi.class);
    }

    public Observable<Result> agent(List<RequestX> requestXList){
        return Observable.create(subscriber -> {
            // Each subscription starts a new gateway call. The raw string is parsed into one
            // Result, followed by completion. A GatewayException from parsing, or any transport
            // error, goes to onError.
            mServiceApi.agent(requestXList).subscribe(s -> {
                try {
                    subscriber.onNext(Result.loadFromString(s));
                    subscriber.onCompleted();
                } catch (GatewayException e) {
                    subscriber.onError(e);
                }
            }, subscriber::onError);
        });
    }
}
