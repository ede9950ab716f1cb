/*
 * Runs a list of interceptors in order. Each execute gives the interceptor at the current index a
 * new chain pointing at index plus one. An interceptor moves on by calling execute on the chain it
 * received, or ends the run by returning.
 */
package com.nd.android.common.update.interceptor;

import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 拦截器的客户端实现类
 */

public class UpdateInterceptorChain implements UpdateInterceptor.Chain {

    private final List<UpdateInterceptor> interceptors;
    private int index;//当前拦截到什么位置啦...
    private UpdateRequest request;
    private int calls;

    public UpdateInterceptorChain(List<UpdateInterceptor> interceptors, UpdateRequest request, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UpdateRequest request() {
        return request;
    }

    @Override
    public void execute(UpdateRequest request) {

        // Past the end of the list, execute does nothing, so the last interceptor's call simply
        // ends the run.
        if (index >= interceptors.size()) return;
        // 一个拦截器绑定一个链（但只保存下标的值）
        UpdateInterceptorChain next = new UpdateInterceptorChain(interceptors, request, index + 1);
        UpdateInterceptor interceptor = interceptors.get(index);
        interceptor.intercept(next);
    }
}
