/*
 * Runs a list of interceptors one after another and reports a single outcome to the caller's
 * callback. With a non-empty list the chain starts on the shared common executor, so results
 * arrive off the calling thread. Each interceptor gets a wrapper callback: its onContinue moves to
 * the next index with the param the interceptor passed on, and its onInterrupt ends the chain at
 * once. A null or empty list skips the executor and calls onContinue synchronously.
 */
package com.nd.sdp.uc.interceptor;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

import java.util.List;

public class InterceptorServiceImpl implements InterceptorService {

    private List<Interceptor> interceptors;

    public InterceptorServiceImpl(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void doInterceptions(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        if (null != interceptors && !interceptors.isEmpty()) {
            ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Exceptions thrown while interceptors continue synchronously unwind to
                        // here and are reported as onInterrupt.
                        execute(0, interceptorParam, interceptors, callback);
                    } catch (Exception e) {
                        callback.onInterrupt(e);
                    }
                }
            });
        } else {
            callback.onContinue(interceptorParam);
        }
    }

    /**
     * 递归调用所有 interceptors
     *
     * @param index
     * @param interceptorParam
     * @param interceptors
     * @param callback
     */
    private static void execute(final int index, final InterceptorParam interceptorParam, final List<Interceptor> interceptors, final InterceptorCallback callback) {
        if (index < interceptors.size()) {
            Interceptor iInterceptor = interceptors.get(index);
            // If an interceptor calls neither callback method, the chain stops here and the caller
            // hears nothing.
            iInterceptor.process(interceptorParam, new InterceptorCallback() {

                @Override
                public void onInterrupt( Throwable throwable) {
                    callback.onInterrupt(throwable);
                }

                @Override
                public void onContinue(InterceptorParam interParam) {
                    execute(index + 1, interParam, interceptors, callback);
                }
            });

        } else {
            callback.onContinue(interceptorParam);
        }
    }
}
