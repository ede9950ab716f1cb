/*
 * A MafInterceptor that supplies no options and ignores trace info, so it only adds the generated
 * headers to each request; one shared instance is created lazily on first use.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 精简默认实现
 *
 */
public final class MafNoobInterceptor extends MafInterceptor{

    /**
     * Marked volatile so the double-checked locking in defaultInstance hands other threads a fully
     * built instance.
     */
    private static volatile MafNoobInterceptor sInstance = null;

    @Override
    public Map<String, Object> provideOptions(String originUrl) {
        return null;
    }

    @Override
    public void handTrace(TraceInfo mTraceInfo) {
    }

    private MafNoobInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MafNoobInterceptor defaultInstance(){
        if(sInstance == null){
            synchronized (MafNoobInterceptor.class){
                if(sInstance == null){
                    sInstance = new MafNoobInterceptor();
                }
            }
        }

        return sInstance;
    }
}
