/*
 * Performs one blocking HTTP call with OkHttp and wraps the outcome in a DefaultData. Each call
 * builds a new client with the connect, read and write timeouts the chain reports in milliseconds.
 * Headers with null values are skipped, and the body is sent as UTF-8 JSON only when non-blank.
 * Network failures surface as the IOException from execute, which intercept feeds into its retry
 * logic, while any HTTP status comes back as data, with isSuccess false outside 200 to 299.
 */
package com.nd.smartcan.frame.smtDao.network;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class INetWorkImp implements INetWork {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public INetWorkImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IData request(String url, String method, DaoHeader daoHead, String jsonPostBody, DaoHeader options, IDaoInterceptor.IDaoChain chain) throws
            IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(chain.connectTimeoutMillis(),TimeUnit.MILLISECONDS )
                .readTimeout(chain.readTimeoutMillis(), TimeUnit.MILLISECONDS)
                .writeTimeout(chain.writeTimeoutMillis(), TimeUnit.MILLISECONDS)
                .build();

        Headers.Builder headers = new Headers.Builder();

        if(daoHead!=null){
            for(String name:daoHead.names()){
                String value = daoHead.get(name);
                if(value!=null)
                    headers.add(name,value);
            }
        }

        RequestBody body = null;

        if(jsonPostBody!=null && !jsonPostBody.trim().isEmpty()){
            body = RequestBody.create(JSON, jsonPostBody);
        }

        Request request = new Request.Builder()
                .url(url)
                .method(method, body)
                .headers(headers.build())
                .build();

        Response response = client.newCall(request).execute();

        IData data = null;

        if(response!=null){
            String responseStr = null;
            if(response.body()!=null){
                // string() reads the whole body into memory and closes it; a missing body leaves
                // the response text null.
                responseStr = response.body().string();
            }
            data = new DefaultData(responseStr, response.code(), response.message(), response.isSuccessful());
        }

        return data;
    }
}
