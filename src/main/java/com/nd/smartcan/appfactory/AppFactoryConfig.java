/*
 * Holds the settings the app factory runs with: the application context, a task executor with its
 * pool size, priority and queue order, a main-thread Handler, and nine required callback objects.
 * Builder collects these through chained setters. build() first rejects any missing callback with
 * IllegalArgumentException. Then, and only on the main thread, it creates the default executor and
 * the Handler and copies every builder field into the final fields. threadPoolSize, threadPriority
 * and tasksProcessingOrder only shape the default executor; a supplied taskExecutor replaces it
 * and sets customExecutor.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.IApfInitHttp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.IShareExecutors;
import com.nd.smartcan.appfactory.js.IWebViewJsInterface;
import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.appfactory.script.webkit.download.IHttpDownloadUtil;
import com.nd.smartcan.appfactory.script.webkit.utils.IWebViewUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.IWebviewForH5AppManager;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;
import com.nd.smartcan.appfactory.utils.IStatusBarUtils;

import java.util.concurrent.Executor;

/**
 * Applicaotion配置参数
 * 配置参数说明：
 * <br>   (1) threadPoolSize(…) 线程池的线程个数
 * <br>   (2) threadPriority(…) 线程的优先级
 * <br>   (3) tasksProcessingOrder(…) Determines distribution order of tasks in shared queue processing. (默认:FIFO)
 * <br>   (4) taskExecutor(…) custom executor for tasks. (默认:null)
 * <br>   例子：
 * <p/>
 * <pre>
 * AppFactoryConfig config = new AppFactoryConfig.Builder(this)
 *   .threadPoolSize(5)
 *   .threadPriority(Thread.NORM_PRIORITY-1)
 *   .tasksProcessingOrder(QueueProcessingType.FIFO)
 *   .build();
 * </pre>
 */
public final class AppFactoryConfig {

    /**
     * Thread count passed to DefaultConfigurationFactory.createExecutor when no executor was
     * supplied; ignored otherwise.
     */
    final int threadPoolSize;
    /**
     * Already clamped by Builder.threadPriority into Thread.MIN_PRIORITY..Thread.MAX_PRIORITY
     * (1..10); defaults to 3.
     */
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;

    private Context mContext;
    /**
     * True when the caller passed its own executor through Builder.taskExecutor, meaning the size,
     * priority and order fields did not shape mTaskExecutor.
     */
    final boolean customExecutor;

    /**
     * The application context taken in the Builder constructor, not the context object the caller
     * handed in, so holding it does not keep an Activity alive.
     */
    public final Context context;

    /**
     * Created inside build, which has already confirmed it runs on the main looper, so work posted
     * here runs on the main thread.
     */
    public final Handler mHandler;
    /**
     * Never null after build: either the caller's executor or the default one.
     */
    public final Executor mTaskExecutor;

    /**
     * This and the eight callback fields below are guaranteed non-null, because
     * Builder.checkAssembleParam throws before construction if any was left unset.
     */
    public final IRnForPrivateMethod rnForPrivateMethod;
    public final IRnForApf rnForApf;
    public final IShareExecutors shareExecutors;
    public final IApfInitHttp apfInitHttp;

    public final IWebViewJsInterface webViewJsInterface;
    public final IWebviewForH5AppManager webviewForH5AppManager;//暂时先放这里
    public final IHttpDownloadUtil httpDownloadUtil;//继续放这里
    public final IWebViewUtils webViewUtils;
    public final IStatusBarUtils statusBarUtils;


    /**
     * Only reachable through Builder.build, after validation and defaults, so every field is
     * copied from an already complete builder.
     */
    private AppFactoryConfig(Builder builder) {
        context = builder.mContext;
        mTaskExecutor = builder.mTaskExecutor;

        customExecutor = builder.customExecutor;
        tasksProcessingType = builder.tasksProcessingType;

        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        mHandler = builder.mHandler;

        rnForApf = builder.rnForApf;
        rnForPrivateMethod = builder.rnForPrivateMethod;
        shareExecutors = builder.shareExecutors;
        apfInitHttp = builder.apfInitHttp;

        webViewJsInterface = builder.webViewJsInterface;
        webviewForH5AppManager = builder.webviewForH5AppManager;//暂时先放这里
        httpDownloadUtil = builder.httpDownloadUtil;
        webViewUtils = builder.webViewUtils;
        statusBarUtils = builder.statusBarUtils;
        // Boolean.FALSE unboxes to false, so this print never runs; the block only references the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Setters return this for chaining and none are synchronized; build must be called on the main
     * thread.
     */
    public static final class Builder {
        private static final String TAG = "AppFactoryConfigBuilder";
        /**
         * Logged when a pool setting is changed after taskExecutor was set; setting the executor
         * afterwards logs nothing.
         */
        private static final String WARNING_OVERLAP_EXECUTOR = "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
                + "can overlap taskExecutor()  calls.";

        public static final int DEFAULT_THREAD_POOL_SIZE = 5;
        /**
         * Lies within Thread.MIN_PRIORITY (1) and Thread.MAX_PRIORITY (10), so it needs no
         * clamping.
         */
        public static final int DEFAULT_THREAD_PRIORITY = 3;
        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

        private Context mContext;

        private IRnForPrivateMethod rnForPrivateMethod;
        private IRnForApf rnForApf;
        private IShareExecutors shareExecutors;
        private IApfInitHttp apfInitHttp;

        private IWebViewJsInterface webViewJsInterface;
        private IWebviewForH5AppManager webviewForH5AppManager;//暂时先放这里
        private IHttpDownloadUtil httpDownloadUtil;//继续放这里
        private IWebViewUtils webViewUtils;//继续放这里
        private IStatusBarUtils statusBarUtils;

        /**
         * Has no setter; it becomes true only inside build, when mTaskExecutor is already
         * non-null.
         */
        private boolean customExecutor = false;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;

        /**
         * No Builder method assigns this, so build always creates a new Handler.
         */
        private Handler mHandler;

        private Executor mTaskExecutor;

        /**
         * A null context throws NullPointerException here; only the application context is kept.
         */
        public Builder(Context context) {
            mContext = context.getApplicationContext();
            // The same never-taken branch as in the outer constructor.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Required: build throws IllegalArgumentException if this or any other callback setter was
         * left null. Passing null later clears an earlier value.
         */
        public Builder RnForPrivateMethod(IRnForPrivateMethod _rnForPrivateMethod) {
            rnForPrivateMethod = _rnForPrivateMethod;
            return this;
        }

        public Builder RnForApf(IRnForApf _rnForApf) {
            rnForApf = _rnForApf;
            return this;
        }

        public Builder ShareExecutors(IShareExecutors _shareExecutors) {
            shareExecutors = _shareExecutors;
            return this;
        }

        public Builder ApfInitHttp(IApfInitHttp _apfInitHttp) {
            apfInitHttp = _apfInitHttp;
            return this;
        }

        public Builder WebViewJsInterface(IWebViewJsInterface _webViewJsInterface) {
            webViewJsInterface = _webViewJsInterface;
            return this;
        }

        public Builder WebviewForH5AppManager(IWebviewForH5AppManager _webviewForH5AppManager) {
            webviewForH5AppManager = _webviewForH5AppManager;
            return this;
        }

        public Builder HttpDownloadUtil(IHttpDownloadUtil _httpDownloadUtil) {
            httpDownloadUtil = _httpDownloadUtil;
            return this;
        }

        public Builder WebViewUtils(IWebViewUtils _webViewUtils) {
            webViewUtils = _webViewUtils;
            return this;
        }

        public Builder StatusBarUtils(IStatusBarUtils _statusBarUtils) {
            statusBarUtils = _statusBarUtils;
            return this;
        }

        /**
         * Sets custom {@link Executor} for tasks.<br />
         * <b>NOTE:</b> If you set custom executor then following configuration options will not be considered for this executor:
         * <br />- {@link #threadPoolSize(int)}
         * <br />- {@link #threadPriority(int)}
         * <br />- {@link #tasksProcessingOrder(QueueProcessingType)}
         *
         * @see #threadPoolSize(int)
         * @see #threadPriority(int)
         * @see #tasksProcessingOrder(QueueProcessingType)
         */
        public Builder taskExecutor(Executor mExecutor) {
            // Only stores the executor. Pool size, priority and order stay recorded but are not
            // applied to it.
            mTaskExecutor = mExecutor;
            return this;
        }

        /**
         * Sets thread pool size for tasks.<br />
         * Default value - {@link #DEFAULT_THREAD_POOL_SIZE this}
         */
        public Builder threadPoolSize(int setThreadPoolSize) {
            // Warns only when taskExecutor was called first; the value is stored either way and is
            // not range-checked.
            if (mTaskExecutor != null) {
                Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
            }
            threadPoolSize = setThreadPoolSize;
            return this;
        }

        /**
         * Sets the priority for threads which process thread pool tasks.<br />
         * Default value - {@link #DEFAULT_THREAD_PRIORITY this}
         */
        public Builder threadPriority(int setThreadPriority) {
            if (mTaskExecutor != null) {
                Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
            }
            // Clamps into 1..10: 0 becomes Thread.MIN_PRIORITY (1), 15 becomes Thread.MAX_PRIORITY
            // (10), and 7 stays 7.
            if (setThreadPriority < Thread.MIN_PRIORITY) {
                threadPriority = Thread.MIN_PRIORITY;
            } else {
                if (setThreadPriority > Thread.MAX_PRIORITY) {
                    threadPriority = Thread.MAX_PRIORITY;
                } else {
                    threadPriority = setThreadPriority;
                }
            }
            return this;
        }

        /**
         * Sets type of task queue processing.<br />
         * Default value - {@link QueueProcessingType#FIFO FIFO}
         */
        public Builder tasksProcessingOrder(QueueProcessingType setTasksProcessingType) {
            if (mTaskExecutor != null) {
                Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
            }
            // A null type is stored as given and reaches createExecutor unchanged.
            tasksProcessingType = setTasksProcessingType;
            return this;
        }

        /**
         * Builds configured {@link AppFactoryConfig} object
         */
        public AppFactoryConfig build() {
            // Validation runs first, so a missing callback fails before the thread check and
            // before any executor is created.
            checkAssembleParam();
            initEmptyFieldsWithDefaultValues();
            // Calling build again on the same builder reuses the executor made by the first call,
            // since mTaskExecutor is no longer null, and the second config reports customExecutor
            // as true.
            return new AppFactoryConfig(this);
        }

        /**
         * Initialize 'null' fields with default values
         */
        private void initEmptyFieldsWithDefaultValues() {
            Looper nowLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            // new Handler() below binds to the calling thread's Looper. Requiring the main looper
            // therefore makes mHandler post to the main thread; from any other thread build throws
            // IllegalArgumentException.
            if (nowLooper != mainLooper) {
                throw new IllegalArgumentException("必须在主线程中对AppFactoryConfig 初始化");
            }
            // Builds the default executor from the size, priority and order recorded so far; a
            // supplied executor is kept as is and flagged instead.
            if (mTaskExecutor == null) {
                mTaskExecutor = DefaultConfigurationFactory
                        .createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
            } else {
                customExecutor = true;
            }
            if (mHandler == null) {
                mHandler = new Handler();
            }
        }

        /**
         * Checks the nine callbacks in a fixed order and throws on the first null one, naming it
         * in the message; the pool settings are not checked.
         */
        private void checkAssembleParam() throws IllegalArgumentException {
            if (rnForPrivateMethod == null) {
                throw new IllegalArgumentException("初始化参数没有设置 rnForPrivateMethod，它必须要设置,不能为空");
            }
            if (rnForApf == null) {
                throw new IllegalArgumentException("初始化参数没有设置 rnForApf，它必须要设置,不能为空");
            }
            if (shareExecutors == null) {
                throw new IllegalArgumentException("初始化参数没有设置 shareExecutors，它必须要设置,不能为空");
            }
            if (apfInitHttp == null) {
                throw new IllegalArgumentException("初始化参数没有设置 apfInitHttp，它必须要设置,不能为空");
            }
            if (webViewJsInterface == null) {
                throw new IllegalArgumentException("初始化参数没有设置 webViewJsInterface，它必须要设置,不能为空");
            }
            if (webviewForH5AppManager == null) {
                throw new IllegalArgumentException("初始化参数没有设置 webviewForH5AppManager，它必须要设置,不能为空");
            }
            if (httpDownloadUtil == null) {
                throw new IllegalArgumentException("初始化参数没有设置 httpDownloadUtil，它必须要设置,不能为空");
            }
            if (webViewUtils == null) {
                throw new IllegalArgumentException("初始化参数没有设置 webViewUtils，它必须要设置,不能为空");
            }
            if (statusBarUtils == null) {
                throw new IllegalArgumentException("初始化参数没有设置 statusBarUtils，它必须要设置,不能为空");
            }

        }

    }
}
