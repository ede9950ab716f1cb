package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.datatransfer.utils.L;

import java.util.concurrent.Executor;

/**
 * 配置操作类
 */
public final class DataTransferConfiguration {
    /**
     * Without a Handler, build() creates one on the calling thread's looper, so it must run on the
     * main thread.
     */
    private static final String ERROR_DOWN_HANDLER_WITH_NULL = "DataTransferConfiguration build() 必须在UI线程中执行，如果不是，需要在UI线程  new Handler() 配置进来 ";

    final Executor mTaskExecutor;
    /**
     * Set only in build(); the engine uses it to decide whether it owns the executor and may shut
     * it down.
     */
    final boolean customExecutor;
    final int threadPoolSize;
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;

    final Context context;
    final Handler handler;

    //下载器
    final IFileDownloader mIFileDownloader;
    final IFileUpLoader mIFileUpLoader;


    /**
     * Copies every builder field after build() has filled in defaults, so no field is null except
     * those left unset when a custom executor skips the pool settings.
     */
    private DataTransferConfiguration(Builder builder) {
        this.mIFileDownloader = builder.mIFileDownloader;
        this.mIFileUpLoader = builder.mIFileUpLoader;
        this.mTaskExecutor = builder.mTaskExecutor;
        this.customExecutor = builder.customExecutor;
        this.tasksProcessingType = builder.tasksProcessingType;
        this.threadPoolSize = builder.threadPoolSize;
        this.threadPriority = builder.threadPriority;
        this.context = builder.context;
        this.handler = builder.handler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builder for {@link DataTransferConfiguration}
     */
    public static class Builder {

        private static final String WARNING_OVERLAP_EXECUTOR = "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
                + "can overlap taskExecutor()  calls.";

        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
        private IFileDownloader mIFileDownloader;
        private IFileUpLoader mIFileUpLoader;
        private Executor mTaskExecutor;
        private boolean customExecutor = false;

        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;

        private Context context;
        private Handler handler;

        public Builder(Context context) {
            // Only the application context is kept, so the configuration never holds on to an
            // Activity; a null context throws here.
            this.context = context.getApplicationContext();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Sets the {@link Handler} used by the configuration.<br />
         * If not set, {@link #build()} must be called on the UI thread so a default handler can be created.
         */
        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Sets custom {@link IFileDownloader file downloader}
         */
        public Builder fileDownloader(IFileDownloader fileDownloader) {
            this.mIFileDownloader = fileDownloader;
            return this;
        }

        /**
         * Sets custom {@link IFileUpLoader file upload}
         */
        public Builder fileUpLoader(IFileUpLoader imageDownloader) {
            this.mIFileUpLoader = imageDownloader;
            return this;
        }

        /**
         * Sets custom {@linkplain Executor executor} for data transfer tasks.<br />
         * <br />
         * <b>NOTE:</b> If you set custom executor then following configuration options will not be considered for this executor:
         * <ul>
         * <li>{@link #threadPoolSize(int)}</li>
         * <li>{@link #threadPriority(int)}</li>
         * <li>{@link #tasksProcessingOrder(QueueProcessingType)}</li>
         * </ul>
         */
        public Builder taskExecutor(Executor executor) {
            this.mTaskExecutor = executor;
            return this;
        }

        /** Sets thread pool may be used for task executing on you needs. <br /> Default value - {@link #DEFAULT_THREAD_POOL_SIZE} */
        public Builder threadPoolSize(int threadPoolSize) {
            // The pool settings are still stored but are ignored once a custom executor is set;
            // this only warns if taskExecutor() was called first.
            if (this.mTaskExecutor != null) {
                L.w(WARNING_OVERLAP_EXECUTOR);
            }
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /** Sets the priority for threads which are used for data transfer. <br /> Default value - {@link #DEFAULT_THREAD_PRIORITY} */
        public Builder threadPriority(int threadPriority) {
            if (this.mTaskExecutor != null) {
                L.w(WARNING_OVERLAP_EXECUTOR);
            }
            // Clamps to the Thread priority range, 1..10; for example 0 becomes 1 and 12 becomes
            // 10.
            if (threadPriority < Thread.MIN_PRIORITY) {
                this.threadPriority = Thread.MIN_PRIORITY;
            } else {
                if (threadPriority > Thread.MAX_PRIORITY) {
                    this.threadPriority = Thread.MAX_PRIORITY;
                } else {
                    this.threadPriority = threadPriority;
                }
            }
            return this;
        }

        /** Sets type of queue processing for data transfer tasks. <br /> Default value - FIFO */
        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            if (this.mTaskExecutor != null) {
                L.w(WARNING_OVERLAP_EXECUTOR);
            }
            this.tasksProcessingType = tasksProcessingType;
            return this;
        }


        /**
         * Builds configured {@link DataTransferConfiguration} object
         */
        public DataTransferConfiguration build() {
            // Defaults must be filled before the constructor copies the fields, or the
            // configuration would hold nulls.
            this.initEmptyFieldsWithDefaultValues();
            return new DataTransferConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            if (this.mTaskExecutor == null) {
                // The pool is built from the size, priority and order values current at build(),
                // so setters called later have no effect.
                this.mTaskExecutor = DefaultConfigurationFactory
                        .createExecutor(this.threadPoolSize, this.threadPriority, this.tasksProcessingType);
            } else {
                this.customExecutor = true;
            }
            if (this.mIFileDownloader == null) {
                this.mIFileDownloader = DefaultConfigurationFactory.createIFileDownloader(this.context);
            }
            if (this.mIFileUpLoader == null) {
                this.mIFileUpLoader = DefaultConfigurationFactory.createIFileUpLoader(this.context);
            }
            // Throws off the main thread when no Handler was supplied, because new Handler() below
            // binds to the calling thread's looper.
            if (this.handler == null && Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException(ERROR_DOWN_HANDLER_WITH_NULL);
            }
            if (this.handler == null && Looper.myLooper() == Looper.getMainLooper()) {
                this.handler = new Handler();
            }
        }
    }
}
