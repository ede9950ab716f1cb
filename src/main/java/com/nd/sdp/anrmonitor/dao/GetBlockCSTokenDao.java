/*
 * Reuses the GetCSTokenDao request flow but overrides getInterceptor, so the interceptors come
 * from this class instead of the base.
 */
package com.nd.sdp.anrmonitor.dao;

import android.content.Context;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.cs.GetCSTokenDao;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class GetBlockCSTokenDao extends GetCSTokenDao {

    public GetBlockCSTokenDao(Context context, PlutoApmConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Interceptor> getInterceptor() {
        // Builds a new list on each call, holding only a GetBlockCSTokenInterceptor.
        List<Interceptor> list = new ArrayList<>();
        list.add(new GetBlockCSTokenInterceptor());
        return list;
    }
}
