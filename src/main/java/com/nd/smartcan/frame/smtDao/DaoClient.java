/*
 * Holds the immutable settings for DAO calls and creates one DaoRealCall per request through
 * newCall. Settings are gathered on the mutable Builder, and build copies them into final fields,
 * so a built client never changes. Each call reads its timeouts, retry settings, interceptor
 * lists, dispatcher, event listener factory and cache executor back from the client through the
 * accessors.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Dao访问入口
 */
public final class DaoClient implements ICall.Factory {
    /**
     * Each field is copied from the Builder. The int timeouts widen to long here and are read back
     * through the *Millis accessors.
     */
    private final boolean retryOnConnectionFailure;
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final int retryTime;
    private final DaoEventListener.Factory eventListenerFactory;
    private final DaoDispatcher dispatcher;
    private final List<IDaoInterceptor> interceptors;
    private final List<IDaoInterceptor> networkInterceptors;
    private final Executor cacheExecutor;
    private final boolean asyncSaveCache;

    /**
     * Uses the Builder defaults: retry on, 10000 for each timeout, 5 retries, a no-op event
     * listener, a fresh dispatcher, asynchronous cache saving and a default cache executor. The
     * guarded block never runs, because Boolean.FALSE unboxes to false.
     */
    public DaoClient() {
        this(new Builder());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取一个Dao调用入口
     * @param request DaoRequest
     * @return ICall
     */
    @Override
    public ICall newCall(DaoRequest request) {
        // Each call gets a new DaoRealCall bound to this client. Calls share the client's
        // dispatcher and settings but not their execution state.
        return DaoRealCall.newDaoRealCall(this, request);
    }

    DaoClient(Builder builder) {
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.retryTime = builder.retryTime;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.dispatcher = builder.dispatcher;
        // The lists are copied and wrapped. Interceptors added to the builder after build do not
        // reach this client, and callers of interceptors() cannot add or remove entries.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.networkInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.networkInterceptors));
        this.cacheExecutor = builder.cacheExecutor;
        this.asyncSaveCache = builder.asyncSaveCache;
    }

    /**
     * 获取是否开启重试
     * @return boolean
     */
    public boolean retryOnConnectionFailure() {
        return this.retryOnConnectionFailure;
    }

    /**
     * 获取重试次数
     * @return int
     */
    public int retryTime() {
        return this.retryTime;
    }

    /**
     * 获取连接超时时间
     * @return long
     */
    public long connectTimeoutMillis() {
        return this.connectTimeout;
    }

    /**
     * 获取读超时时间
     * @return long
     */
    public long readTimeoutMillis() {
        return this.readTimeout;
    }

    /**
     * 获取写超时时间
     * @return long
     */
    public long writeTimeoutMillis() {
        return this.writeTimeout;
    }


    public DaoEventListener.Factory eventListenerFactory() {
        return this.eventListenerFactory;
    }

    public DaoDispatcher dispatcher() {
        return this.dispatcher;
    }

    public List<IDaoInterceptor> interceptors() {
        return this.interceptors;
    }

    public List<IDaoInterceptor> networkInterceptors() {
        return this.networkInterceptors;
    }


    public Executor cacheExecutor() {
        return this.cacheExecutor;
    }

    public boolean isAsyncSaveCache() {
        return this.asyncSaveCache;
    }

    /**
     * Mutable collector for DaoClient settings, and each setter returns the same builder for
     * chaining. Several clients built from one builder share its dispatcher and event listener
     * factory, since those are created once in the constructor.
     */
    public static final class Builder {

        boolean retryOnConnectionFailure;
        int connectTimeout;
        int readTimeout;
        int writeTimeout;
        int retryTime;
        final DaoEventListener.Factory eventListenerFactory;
        final DaoDispatcher dispatcher;
        final List<IDaoInterceptor> interceptors;
        final List<IDaoInterceptor> networkInterceptors;
        Executor cacheExecutor;
        boolean asyncSaveCache;

        public Builder() {
            this.interceptors = new ArrayList<>();
            this.networkInterceptors = new ArrayList<>();
            this.retryOnConnectionFailure = true;
            this.connectTimeout = 10000;
            this.readTimeout = 10000;
            this.writeTimeout = 10000;
            this.retryTime = 5;
            // Every call receives the same DaoEventListener.NONE, whose hooks do nothing.
            this.eventListenerFactory = DaoEventListener.factory(DaoEventListener.NONE);
            this.dispatcher = new DaoDispatcher();
            this.asyncSaveCache = true;

            // This runs after the fields above, so cacheExecutor starts non-null. Calling
            // cacheExecutor(null) later leaves it null, because the default is filled only here.
            initEmptyFieldsWithDefaultValues();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed
         * into the primitive field.
         */
        public Builder retryOnConnectionFailure(Boolean retry) {
            this.retryOnConnectionFailure = retry;
            return this;
        }

        public Builder connectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder writeTimeout(int timeout) {
            this.writeTimeout = timeout;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder addInterceptor(IDaoInterceptor interceptor) {
            // Null interceptors are rejected here. The rest run in the order they are added, since
            // the chain walks the list by index.
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            } else {
                this.interceptors.add(interceptor);
                return this;
            }
        }

        public Builder addNetworkInterceptor(IDaoInterceptor interceptor) {
            if (interceptor == null) {
                throw new IllegalArgumentException("interceptor == null");
            } else {
                this.networkInterceptors.add(interceptor);
                return this;
            }
        }

        public Builder cacheExecutor(Executor executor) {
            this.cacheExecutor = executor;
            return this;
        }

        public Builder asyncSaveCache(boolean asyncSaveCache){
            this.asyncSaveCache = asyncSaveCache;
            return this;
        }

        /**
         * Each build returns a new client holding a snapshot of the current settings.
         */
        public DaoClient build() {
            return new DaoClient(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            if (this.cacheExecutor == null) {
                // The default cache executor comes from DaoUtils with FIFO queue processing.
                // DaoRealCall hands it out through getSelfExecutor.
                this.cacheExecutor = DaoUtils.createExecutor(5, 2, QueueProcessingType.FIFO);
            }
        }
    }
}
