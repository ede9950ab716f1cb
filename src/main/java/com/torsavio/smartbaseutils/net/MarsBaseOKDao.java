/*
 * Sends GET requests, or JSON POST requests, to one resource URI with OkHttp and parses a
 * successful body into the entity type the subclass binds to Resp. The first request builds the
 * OkHttp client from getClientConfig and getInterceptor, and this instance then reuses it.
 * constructHeadList is applied again to every request. Non-success replies and IO failures surface
 * as MarsNetException. getObservable wraps the subclass's doNet in a retrying Rx stream and picks
 * no scheduler.
 */
package com.torsavio.smartbaseutils.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.net.okhttp.config.ClientConfig;
import com.torsavio.smartbaseutils.net.okhttp.config.DefaultClientConfig;
import com.torsavio.smartbaseutils.net.okhttp.interceptor.GzipRequestInterceptor;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.ListUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 基础处理类, 基于OkHttp进行数据访问
 */
public abstract class MarsBaseOKDao<Resp extends MarsNetEntity, Req> {
    private final String TAG = "MarsBaseOKDao";
    /**
     * Used both to serialize POST bodies and to parse response strings.
     */
    private JackJsonParser parser = new JackJsonParser();
    protected abstract Resp doNet(Req request) throws MarsNetException;

    protected abstract String getResourceUri();


    /**
     * Stays null until the first executeRequest. A subclass can assign its own client earlier, and
     * then buildClient is skipped.
     */
    protected OkHttpClient okHttpClient;

    public MarsBaseOKDao() {
    }

    /**
     * 模拟定时器轮询请求
     */
    public Observable<Resp> getObservableByPolling(int millisecond, final Req request) {

        // The first tick comes after one full period. flatMap merges the inner streams, so slow
        // requests can overlap later ticks.
        return Observable.interval(millisecond, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<Resp>>() {
            @Override
            public Observable<Resp> call(Long aLong) {
                return getObservable(request);
            }
        });
    }

    /**
     * 发送请求
     *
     * @param request 自定义请求
     */
    public Observable<Resp> getObservable(final Req request) {

        // With no subscribeOn here, doNet blocks the subscribing thread, so callers must choose
        // the schedulers themselves. retry re-runs doNet whenever the Retry predicate accepts the
        // error.
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                try {
                    Resp response = doNet(request);
                    subscriber.onNext(response);

                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3));
    }


    /**
     * This must not return null, because executeRequest iterates the list directly. Entries with
     * an empty name or value are skipped there.
     */
    public List<Header> constructHeadList() {
        return new ArrayList<>(0);
    }

    /**
     * The timeouts of the returned config are read as seconds. A null return falls back to
     * DefaultClientConfig.
     */
    public ClientConfig getClientConfig() {
        return new DefaultClientConfig();
    }

    public List<Interceptor> getInterceptor() {
        return new ArrayList<>(0);
    }

    protected OkHttpClient.Builder buildClient() {
        ClientConfig config = getClientConfig() == null ? new DefaultClientConfig() : getClientConfig();
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .connectTimeout(config.connectTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.readTimeout(), TimeUnit.SECONDS);
        // Custom interceptors are added before the gzip interceptor, so they see each outgoing
        // request first.
        List<Interceptor> interceptorList = getInterceptor();
        if (!ListUtils.isEmpty(interceptorList)) {
            for (Interceptor interceptor : interceptorList){
                builder.addInterceptor(interceptor);
            }
        }
        if (config.gzip()){
            builder.addInterceptor(new GzipRequestInterceptor());
        }
        return builder;
    }

    /**
     * 通过泛型父类获取响应实体类型
     */
    protected Class<Resp> getTargetClass() {
        // Finds the first parameterized superclass up the chain and returns its first type
        // argument. For FooDao extends MarsBaseDao<FooResp, FooReq> the result is FooResp.
        Class clz = getClass();
        Type sType = clz.getGenericSuperclass();
        while (sType instanceof Class) {
            clz = clz.getSuperclass();
            sType = clz.getGenericSuperclass();
            if (clz.equals(Object.class)) {
                break;
            }
        }
        Class reType = (Class<Resp>) (((ParameterizedType) sType).getActualTypeArguments()[0]);
        return reType;

    }

    @Nullable
    private Resp executeRequest(Request.Builder requestBuild) throws MarsNetException {
        // Because the client is built only once, later changes to the config or the interceptors
        // don't affect this instance.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = buildClient();
            okHttpClient = builder.build();
        }
        List<Header> headerList = constructHeadList();
        for (Header header : headerList) {
            if (!TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
                requestBuild.addHeader(header.getName(), header.getValue());
            }
        }
        try {
            // execute blocks the current thread until the reply arrives.
            Response response = okHttpClient.newCall(requestBuild.build()).execute();
            if (response.isSuccessful()) {
                String responseString = readFromInputStream(response);
                return parser.parseObject(responseString, getTargetClass());
            } else {
                // Closing the body releases the connection. The exception carries the HTTP status,
                // and its message falls back to 请求失败 when the reason is blank.
                response.body().close();
                throw new MarsNetException(response.code(), !TextUtils.isEmpty(response.message()) ? response.message() : "请求失败");
            }
        } catch (IOException e) {
            // Network and read failures are reported with code 9999 and the IO message.
            throw new MarsNetException(9999, e.getMessage());

        }
    }


    public Resp get() throws MarsNetException {
        Request.Builder requestBuild = new Request.Builder()
                .url(getResourceUri());
        return executeRequest(requestBuild);
    }

    public Resp post(Object object) throws MarsNetException {
        String requestContent=null;

        try {
            // The object is serialized to JSON and sent with a UTF-8 JSON content type.
            requestContent=parser.parseJson(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), requestContent);
        Request.Builder requestBuild = new Request.Builder()
                .url(getResourceUri())
                .post(body);
        return executeRequest(requestBuild);
    }

    /**
     * @return 将响应流读取为字符串
     */
    public String readFromInputStream(Response resp) {
        InputStream is = resp.body().byteStream();
        String line = null;
        StringBuilder builder = new StringBuilder();
        // readLine drops line terminators, so a multi-line body is joined without newlines. The
        // bytes are decoded with the platform default charset. A read error is only logged, and
        // the text read so far is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.w(TAG, "String readFromInputStream(HttpResponse resp) IOException" + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "String readFromInputStream(HttpResponse resp) close IOException 不影响功能" + e.getMessage());
            }
        }
        return builder.toString();
    }
}
