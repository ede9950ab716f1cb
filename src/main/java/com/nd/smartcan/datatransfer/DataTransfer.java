/*
 * Singleton front end for file downloads and uploads that checks its arguments and the device
 * state, then hands each transfer to a DataTransferEngine as a DataTransferTask. init must come
 * before downFile, upFile, isTaskExist or stop(taskId, ...), which otherwise throw
 * IllegalStateException; destroy clears both the engine and the configuration so init can run
 * again. Each request builds a key from the uri, the local path and a download/upload flag. If the
 * engine already holds that key, the request is turned away, and otherwise a new task is built
 * with the engine's lock for that key and submitted. The call returns either the task id or, for a
 * turned-away duplicate, the key.
 */
package com.nd.smartcan.datatransfer;

import android.text.TextUtils;

import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.utils.EvnUtils;
import com.nd.smartcan.datatransfer.utils.L;

/**
 * 上传/下载操作器 提供的外观类
 */
public class DataTransfer {
    public static final String WARNING_RE_INIT_CONFIG = "Try to initialize DataTransferManager which had already been initialized before. " + "To re-init DataTransferManager with new configuration call DataTransferManager.destroy() at first.";
    public static final String LOG_INIT_CONFIG = "Initialize DataTransferManager with configuration";
    public static final String LOG_DESTROY = "Destroy DataTransfer";
    public static final String ERROR_INIT_CONFIG_WITH_NULL = "DataTransferManager configuration can not be initialized with null";
    public static final String ERROR_DOWN_PARAM_WITH_NULL = "DataTransferManager downFile param is null";
    public static final String ERROR_DOWN_IDATAPROCESSOR_WITH_NULL = "DataProcessOptions  IDataProcessor is null";
    public static final String ERROR_DOWN_HANDLER_WITH_NULL = "DataProcessOptions  Handler is null";
    public static final String ERROR_NOT_INIT = "DataTransfer must be init with configuration before using";
    public static final String ERROR_CAN_NOT_WRITE_SDCARD = "DataTransfer find  can not wirte or read sdcard";
    public static final String ERROR_NOT_NETWORK = "DataTransfer can't find net work";

    private static final String TAG = "DataTransfer";
    /**
     * volatile so the double-checked creation below never lets another thread see a partly built
     * instance.
     */
    private static volatile DataTransfer instance;
    private DataTransferConfiguration configuration;
    private DataTransferEngine engine;

    /** Returns singleton class instance   */
    public static DataTransfer getInstance() {
        // The unlocked check skips the monitor once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (DataTransfer.class) {
                if (instance == null) {
                    instance = new DataTransfer();
                }
            }
        }
        return instance;
    }

    protected DataTransfer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Initializes DataTransfer instance with configuration.<br />
     * If a configuration was already set, the new one is ignored and a warning is logged;
     * call {@link #destroy()} first to re-initialize.
     */
    public synchronized void init(DataTransferConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        // A second init with a different configuration is ignored: the first engine and
        // configuration stay until destroy is called.
        if (this.configuration == null) {
            L.d(LOG_INIT_CONFIG);
            engine = new DataTransferEngine(configuration);
            this.configuration = configuration;
        } else {
            L.w(WARNING_RE_INIT_CONFIG);
        }
    }

    /**
     * Returns <b>true</b> - if DataTransfer {@linkplain #init(DataTransferConfiguration) is initialized}
     * ({@linkplain #init(DataTransferConfiguration) init(...)} method is called); <b>false</b> - otherwise
     */
    public boolean isInited() {
        return configuration != null;
    }

    /**
     * Destroys DataTransfer instance. You can use {@linkplain #init(DataTransferConfiguration)} method to
     * initialize DataTransfer again.
     */
    public void destroy() {
        if (configuration != null) L.d(LOG_DESTROY);
        // stop() skips a null engine, so calling destroy() before init, or twice in a
        // row, does nothing.
        stop();
        // With the configuration cleared, isInited returns false and the guarded methods throw
        // until init is called again.
        engine = null;
        configuration = null;
    }

    /**
     * Unlike destroy, this keeps the engine and the configuration, so isInited still returns true
     * afterwards.
     */
    public void stop() {
        if (engine != null) engine.stop();
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    /**
     * 检查下环境是否正常
     */
    private boolean checkEvn(){
        // An unwritable card is an error and throws, while a missing network is only reported
        // through the false return value.
        if(! EvnUtils.isSdCanWrite()){
            throw new IllegalStateException(ERROR_CAN_NOT_WRITE_SDCARD);
        }
        boolean isEvn = true;
        if(!EvnUtils.isNetworkAvailable(this.configuration.context)){
            Logger.w(TAG, ERROR_NOT_NETWORK);
            isEvn = false;
        }
        return isEvn;
    }

    public String downFile(String uri, String filePath, IDataProcessListener listener) {
        return downFile(uri, filePath, listener, null);
    }

    /**
     * 同步下载操作
     */
    public String downFileSyn(String uri, String filePath, IDataProcessListener listener, DataProcessOptions options) {
        // The class monitor is held only while downFile validates and submits the task; the
        // transfer itself runs on the engine's executor. The same monitor is taken by upFileSyn
        // and by getInstance's creation step.
        synchronized (DataTransfer.class) {
            return downFile(uri, filePath, listener, options);
        }
    }

    /**
     * 判断该任务是否在执行过程中
     */
    public boolean isTaskExist(String taskId) {
        checkConfiguration();
        // A null, empty or whitespace-only id returns false without asking the engine.
        if (taskId == null || taskId.trim().length() == 0 || engine == null) {
            return false;
        }
           return this.engine.haveExist(taskId);
    }

    /**
     *
     * @param uri 下载源文件
     * @param filePath  本地路径
     * @param listener 下载工作完成回调,
     *                 如果为null的情况，是不用获取下载成功与否的信息，只要下载文件就行；如果这样的话，后续也就不要去用本工具了
     * @param options 下载辅助类，可为null
     *                1）如果下载的是完整文件，options可以不用实现，也可为空
     *                2）如果不完整，比如文件夹里面的部分思维，那么就需要实现IDataProcessor
     * @return  任务编号
     */
    public String downFile(String uri, String filePath, IDataProcessListener listener, DataProcessOptions options) {
        checkConfiguration();
        // The environment check runs before argument validation, so with no network even an empty
        // uri gets a failure callback and an empty return value instead of an
        // IllegalArgumentException.
        if (! checkEvn()) {
            //如果网路不正常,直接回调通知，不需要执行下去
            if (listener != null) {
                listener.onNotifyPostFail(uri, filePath, false, new NetworkException(ERROR_NOT_NETWORK));
            }
            return "";
        }
        if(TextUtils.isEmpty(uri) || TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException(ERROR_DOWN_PARAM_WITH_NULL);
        }
        // Options may be omitted, but if they are given they must carry a processor; null options
        // get the simple download default below.
        if (options != null && options.getIDataProcessor() == null) {
            throw new IllegalArgumentException(ERROR_DOWN_IDATAPROCESSOR_WITH_NULL);
        }
        DataProcessOptions processOptions = options;
        if (options == null) {
            processOptions = DataProcessOptions.createSimpleDownOption();
        }
        IKeyGenerator tempIKeyGenerator = new DefaultKeyGenerator();
        // true marks a download; upFile passes false for the same pair.
        String theKey = tempIKeyGenerator.generate(uri,filePath, true);
        DataTransferTask task = null;
        // On a duplicate key the running task's status is reset, the listener gets a
        // DuplicateTaskException, and nothing new is submitted.
        if (this.engine.haveExist(theKey)) {
            //防止重复调用该任务，将下载的信息清理
            this.engine.resetStatus(theKey);
            Logger.w(TAG, "已经有相同的下载任务还没有执行结束，请不要重复执行相同的任务");
            if (listener != null) {
                listener.onNotifyPostFail(uri, filePath, true, new DuplicateTaskException("已经有相同的下载任务还没有执行结束，请不要重复执行相同的任务"));
            }
        } else {
            // The lock comes from the engine by key, so every task built for the same key in the
            // engine's lifetime gets the same ReentrantLock while the engine keeps it.
            DataProcessInfo info = new DataProcessInfo(uri, filePath, listener, processOptions, true,
                    this.engine.getLockForUri(theKey), theKey);
            task = new DataTransferTask(engine, info);
            this.engine.submit(task);
        }
        // task stays null only on the duplicate path, so the caller gets the existing key there
        // and the new task's id otherwise.
        return task == null ? theKey : task.getTaskId();
    }


    /**
     * 同步上传操作
     */
    public String upFileSyn(String uri, String wantUpFilePath, IDataProcessListener listener, DataProcessOptions options, boolean needDeleteFileAfterSuccess) {
        synchronized (DataTransfer.class) {
            return upFile(uri, wantUpFilePath, listener, options, needDeleteFileAfterSuccess);
        }
    }


    /**
     * @param uri                       上传后也的地址
     * @param wantUpFilePath            本地上传的文件路径
     * @param listener                  上传工作完成回调,
     *                                  如果为null的情况，是不用获取上传成功与否的信息，只要上传文件就行；如果这样的话，后续也就不要去用本工具了
     * @param options                   上传辅助类，不能为空，并且必须实现IDataProcessor
     * @param needDeleteFileAfterSuccess 上传完后是否需要删除上传源文件
     * @return 任务名称
     */
    public String upFile(String uri, String wantUpFilePath, IDataProcessListener listener,
                         DataProcessOptions options, boolean needDeleteFileAfterSuccess) {
        checkConfiguration();
        if (! checkEvn()) {
            //如果网路不正常,直接回调通知，不需要执行下去
            if (listener != null) {
                listener.onNotifyPostFail(uri, wantUpFilePath, false, new NetworkException(ERROR_NOT_NETWORK));
            }
            return "";
        }
        // Unlike downloads, there is no default option for uploads: null options or a missing
        // processor always throw.
        if (options == null || options.getIDataProcessor() == null) {
            throw new IllegalArgumentException("上传文件，一定需要自定义option,并且上传处理句柄不能为空");
        }
        IKeyGenerator tempIKeyGenerator = new DefaultKeyGenerator();
        //为防止重复上传需要一个key值
        String theKey = tempIKeyGenerator.generate(uri,wantUpFilePath, false);
        DataTransferTask task = null;
        if (this.engine.haveExist(theKey)) {
            //清空之前的操作
            this.engine.resetStatus(theKey);
            Logger.w(TAG, "已经有相同的上传任务还没有执行结束，请不要重复执行相同的任务");
            if (listener != null) {
                // The third argument is false here, while the download duplicate path passes true.
                listener.onNotifyPostFail(uri, wantUpFilePath, false,
                        new DuplicateTaskException("已经有相同的上传任务还没有执行结束，请不要重复执行相同的任务"));
            }
        } else {
            DataProcessInfo info = new DataProcessInfo(uri, wantUpFilePath, listener, options, false,
                    this.engine.getLockForUri(theKey), theKey);
            // The delete-after-success flag goes only to upload tasks; downloads use the
            // two-argument constructor.
            task = new DataTransferTask(engine, info, needDeleteFileAfterSuccess);
            this.engine.submit(task);
        }
        return task == null ? theKey : task.getTaskId();
    }



    /**
     * 停止任务，并删除临时文件
     */
    public boolean stop(String key) {
        // Always asks for the temporary file to be deleted as well.
        return this.stop(key, true);
    }

    /**
     * 停止操作
     * @param taskId
     * @param isStop true停止并且删除临时文件，false:仅停止工作   需要传入期望
     */
    public boolean stop(String taskId, boolean isStop) {
        // The empty-id check comes before checkConfiguration, so an empty id returns false even
        // before init.
        if (TextUtils.isEmpty(taskId)) {
            Logger.w(TAG, "want stop task find taskId is null or empty");
            return false;
        }
        checkConfiguration();
        Logger.w(TAG, "begin ----------- stop task find taskId is " + taskId + " isDeleteTempFile " +isStop);
        // The result is the engine's: true when no task has that id, false only if stopping or
        // pausing threw.
        return engine.stopTask(taskId, isStop);
    }
}
