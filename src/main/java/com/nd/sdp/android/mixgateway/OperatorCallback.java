/*
 * Receives batches of (key, request) pairs that MixGateway sends as one gateway call.
 */
package com.nd.sdp.android.mixgateway;

import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;

import java.util.List;

interface OperatorCallback {
    void doRequest(List<Pair<String, RequestX>> requests);
}
