/*
 * Contract for sending a NetworkRequest and returning the raw HTTP response, with failures
 * reported as PerformException.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

public interface NetworkClient {

    HttpResponse performRequest(NetworkRequest request) throws PerformException;

}
