/*
 * Login-chain step that hands the current user id to AppFactory's afterLogin and holds the chain
 * until the loader listener reports back. Success and failure behave the same: each logs the
 * elapsed time, records it through DataCollection under one trace name, and continues the chain. A
 * failed afterLogin therefore never stops login. onStart does nothing, and if neither outcome
 * callback fires, the chain keeps waiting.
 */
package com.nd.sdp.uc.impl;

import android.util.Log;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

public class AppFactoryInterceptor implements Interceptor {
    private static final String TAG = "AppFactoryInterceptor";

    public AppFactoryInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        // The start time is taken before afterLogin so the elapsed time covers the whole
        // asynchronous load. For example, a start at 1000 ms and success at 1350 ms logs 350ms.
        final long t = System.currentTimeMillis();
        Logger.i(TAG, "AppFactory.instance().afterLogin start");
        AppFactory.instance().afterLogin(UCManager.getInstance().getCurrentUserId(), new ILoaderListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                Logger.i(TAG, "AppFactory.instance().afterLogin success 处理时间:" + (System.currentTimeMillis() - t) + "ms");
                Log.i("testper", "动态换肤afterLogin----------------------"+(System.currentTimeMillis() - t));
                // The trace key is the concatenation "app_life_time" + "skin_loader", and the
                // elapsed milliseconds are passed as a string.
                DataCollection.stopMethodTracing(interceptorParam.getContext(), "appFactoryPerformance", "app_life_time" + "skin_loader", (System.currentTimeMillis() - t) + "");
                callback.onContinue(interceptorParam);
            }

            @Override
            public void onFailed() {
                Logger.i(TAG, "AppFactory.instance().afterLogin failed 处理时间:" + (System.currentTimeMillis() - t) + "ms");
                Log.i("testper", "动态换肤afterLogin----------------------"+(System.currentTimeMillis() - t));
                DataCollection.stopMethodTracing(interceptorParam.getContext(), "appFactoryPerformance", "app_life_time" + "skin_loader", (System.currentTimeMillis() - t) + "");
                // Failure continues rather than interrupting, so login goes on without the
                // afterLogin result.
                callback.onContinue(interceptorParam);
            }
        });
    }
}
