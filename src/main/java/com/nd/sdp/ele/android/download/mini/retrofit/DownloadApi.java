package com.nd.sdp.ele.android.download.mini.retrofit;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * API：下载文件
 */
public interface DownloadApi {
    /**
     * 下载文件
     *
     * @param headers 请求头
     * @param url     URL
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> download(@HeaderMap Map<String, String> headers
            , @Url String url);
}
