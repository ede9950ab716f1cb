/*
 * Holds the downloader's settings: the thread-pool size and the Handler on which download
 * callbacks are delivered. A Configuration is built only through the nested Builder and has no
 * setters.
 */
package com.nd.sdp.ele.android.download.mini;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;

public class Configuration {

    /**
     * 线程池的线程数量
     */
    private int mThreadPoolSize;

    /**
     * 任务的回调处理
     */
    private Handler mCallbackHandler;

    public Configuration() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getThreadPoolSize() {
        return mThreadPoolSize;
    }

    public Handler getCallbackHandler() {
        return mCallbackHandler;
    }

    public static class Builder {
        /**
         * Defaults to the processor count, for example 4 on a four-core device. Downloader uses it
         * as the core pool size.
         */
        private int mThreadPoolSize = Runtime.getRuntime().availableProcessors();
        /**
         * When this stays null, Downloader delivers callbacks on the main thread.
         */
        private Handler mCallbackHandler = null;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 设置线程池同时允许运行的线程个数
         */
        public Builder threadPoolSize(final int threadPoolSize) {
            // The value is not checked here. ThreadPoolExecutor rejects a negative size with
            // IllegalArgumentException when Downloader is built.
            this.mThreadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * 设置下载的状态回调的handler
         */
        public Builder callbackHandler(final Handler callbackHandler) {
            this.mCallbackHandler = callbackHandler;
            return this;
        }

        /**
         * Copies the current builder values into a new instance, so one builder can create several
         * configurations.
         */
        public Configuration create() {
            Configuration configuration = new Configuration();
            configuration.mThreadPoolSize = mThreadPoolSize;
            configuration.mCallbackHandler = mCallbackHandler;
            return configuration;
        }
    }
}
