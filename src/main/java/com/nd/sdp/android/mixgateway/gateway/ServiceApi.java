/*
 * Retrofit call that posts all sub-requests in one body to /v1/agent and emits the raw response
 * text.
 */
package com.nd.sdp.android.mixgateway.gateway;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ServiceApi {
  @POST("/v1/agent")
  Observable<String> agent(@Body List<RequestX> requests);
}
