/*
 * Fetches a content-service token for crash uploads by reusing GetCSTokenDao and supplying one
 * crash-specific interceptor.
 */
package com.nd.sdp.crashmonitor.net;

import android.content.Context;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.cs.GetCSTokenDao;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class GetCrashCSTokenDao extends GetCSTokenDao {

    public GetCrashCSTokenDao(Context context, PlutoApmConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Interceptor> getInterceptor() {
        // A new list and interceptor are built on each call, so no list is shared between
        // requests.
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new GetCrashCSTokenInterceptor());
        return interceptorList;
    }
}
