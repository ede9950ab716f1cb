/*
 * Runs one DaoRequest through an interceptor chain, either synchronously through execute or on the
 * dispatcher's pool through AsyncCall. The chain is the client's interceptors, then fixed
 * pre-process, query cache, DAO cache and data parser steps, then the client's network
 * interceptors, and finally the network step. Both paths are tracked by the client's DaoDispatcher
 * while they run and are released in a finally block. AsyncCall checks the cancel flag held in
 * Interrupt after the chain returns.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.smtDao.cache.DaoCacheInterceptor;
import com.nd.smartcan.frame.smtDao.cache.QueryCacheInterceptor;
import com.nd.smartcan.frame.smtDao.dataParser.DaoDataParserInterceptor;
import com.nd.smartcan.frame.smtDao.network.DaoNetWorkInterceptor;
import com.nd.smartcan.frame.smtDao.preprocess.DaoPreProcessInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

final class DaoRealCall implements ICall {
    private final DaoClient client;
    /**
     * Not final because newDaoRealCall assigns it after construction. The private constructor
     * makes that factory the only way to create a call, so the field is set before execute uses
     * it.
     */
    private DaoEventListener eventListener;

    private final DaoRequest originalRequest;
    private final Interrupt interrupt;
    private boolean executed;

    private DaoRealCall(DaoClient client, DaoRequest originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
        this.interrupt = new Interrupt();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 执行一个同步请求
     * @return DaoResponse
     * @throws ResourceException
     */
    @Override
    public DaoResponse execute() throws ResourceException {
        synchronized (this) {
            // A call runs at most once: a second execute throws IllegalStateException, even if the
            // first one failed.
            if (this.executed) {
                throw new IllegalStateException("Already Executed");
            }

            this.executed = true;
        }
        this.eventListener.callStart(this);

        DaoResponse response;
        try {
            // The call is registered first so cancelAll can reach it while the chain runs. The
            // finally block removes it even when the chain throws.
            this.client.dispatcher().executed(this);
            DaoResponse result = this.getResponseWithInterceptorChain();
            // A null result is reported as a ResourceException with status 1101, "Canceled".
            if (result == null) {
                throw new ResourceException(new Status(1101, "Canceled"));
            }
            response = result;
        } catch (ResourceException e) {
            // The listener hears of a ResourceException before it is rethrown. Runtime exceptions
            // pass through without callFailed, but the finally block still unregisters the call.
            eventListener.callFailed(this, e);
            throw e;
        } finally {
            this.client.dispatcher().finished(this);
        }

        return response;
    }

    /**
     * 判断请求是否正在执行
     * @return boolean
     */
    @Override
    public boolean isExecuted() {
        return this.executed;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Only sets the flag in Interrupt; work in progress sees it only where code checks
        // isCanceled.
        this.interrupt.cancel();
    }

    /**
     * 获取请求是否已经取消
     * @return boolean
     */
    public boolean isCanceled() {
        return this.interrupt.isCanceled();
    }

    /**
     * 获取请求发起的Request
     * @return DaoRequest
     */
    @Override
    public DaoRequest request() {
        return this.originalRequest;
    }

    /**
     * 获取本地执行线程池
     * @return Executor
     */
    @Override
    public Executor getSelfExecutor() {
        return this.client.cacheExecutor();
    }

    @Override
    public boolean isAsyncSaveCache(){
        return this.client.isAsyncSaveCache();
    }

    /**
     * 创建一个新的Call
     * @param client DaoClient
     * @param originalRequest DaoRequest
     * @return DaoRealCall
     */
    static DaoRealCall newDaoRealCall(DaoClient client, DaoRequest originalRequest) {
        DaoRealCall call = new DaoRealCall(client, originalRequest);
        call.eventListener = client.eventListenerFactory().create(call);
        return call;
    }

    /**
     * 获取拦截器链
     * @return DaoResponse
     * @throws ResourceException
     */
    DaoResponse getResponseWithInterceptorChain() throws ResourceException {
        // Build a full stack of interceptors.
        List<IDaoInterceptor> interceptors = new ArrayList<>();
        // The order here is the processing order: client interceptors see the request first. The
        // network step is added last and must produce a response without calling further down the
        // chain.
        interceptors.addAll(this.client.interceptors());
        interceptors.add(new DaoPreProcessInterceptor());
        interceptors.add(new QueryCacheInterceptor());
        interceptors.add(new DaoCacheInterceptor());
        interceptors.add(new DaoDataParserInterceptor());
        interceptors.addAll(this.client.networkInterceptors());
        interceptors.add(new DaoNetWorkInterceptor());
        IDaoInterceptor.IDaoChain chain = new DaoRealInterceptorChain(
                interceptors,
                0,
                this.originalRequest,
                this,
                this.eventListener,
                this.client.connectTimeoutMillis(), this.client.readTimeoutMillis(),
                this.client.writeTimeoutMillis(),
                this.client.retryTime(),
                this.client.retryOnConnectionFailure());
        // Starts at index 0 with the original request, and each interceptor may pass a changed
        // request to the next link.
        return chain.process(this.originalRequest);
    }

    final class AsyncCall extends MafNamedRunnable {
        private final ICallback responseCallback;

        AsyncCall(ICallback responseCallback) {
            super("cacheDao " + DaoRealCall.this.originalRequest.url());
            this.responseCallback = responseCallback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        DaoRequest request() {
            return DaoRealCall.this.originalRequest;
        }

        DaoRealCall get() {
            return DaoRealCall.this;
        }

        @Override
        protected void execute() {
            try {
                DaoResponse response = DaoRealCall.this.getResponseWithInterceptorChain();
                // Cancellation is checked only after the whole chain returns. A call cancelled
                // midway still runs to the end, then reports failure with status 1101 instead of
                // its response.
                if (DaoRealCall.this.interrupt.isCanceled()) {
                    this.responseCallback.onFailure(DaoRealCall.this, new ResourceException(new Status(1101, "Canceled")));
                } else {
                    this.responseCallback.onResponse(DaoRealCall.this, response);
                }
            } catch (ResourceException e) {
                this.responseCallback.onFailure(DaoRealCall.this, e);
            } finally {
                // Always reported, so the dispatcher frees the async slot and starts the next
                // waiting call.
                DaoRealCall.this.client.dispatcher().finished(this);
            }

        }
    }
}
