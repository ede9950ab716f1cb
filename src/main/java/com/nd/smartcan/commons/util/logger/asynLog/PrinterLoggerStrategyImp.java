/*
 * A logger strategy that sends each accepted line both to logcat and to an async thread, which is
 * configured with LogBuffer batches and LogSaveImp as the writer of rotating files under the given
 * path. The level gate lives in PrinterLogHelper. The constructor registers its thread there, so
 * the helper can refresh or destroy it. The level methods map to the platform priorities, and all
 * of them go through write.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.ILoggerStrategy;
import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;

public final class PrinterLoggerStrategyImp implements ILoggerStrategy {

    private AsyCycleThread mAsyCycleThread = null;
    private String mPackageName;
    
    /**
     * Instantiates a new Printer logger strategy imp.
     *
     * @param context the context
     * @param storageLocalPath the storage path of the log files
     */
    public PrinterLoggerStrategyImp(Context context, String storageLocalPath) throws IllegalArgumentException {
        
        // The ring holds 10 files, each capped at the singleStorageSize value. storagePath names
        // the directory, and every file name starts with the default log file name.
        AsyCycleThreadConfig asyCycleThreadConfig = new AsyCycleThreadConfig.Builder<>(context).cacheSize(20480) 
                                .storagePath(storageLocalPath)
                                .singleStorageNumber(10)
                                .singleStorageSize(2097152)
                                .pendingPost(new LogBuffer())
                                .pendingPostBuff(new LogBuffer())
                                .dataSave(new LogSaveImp())
                                .storageName(AsyCycleConstant.NAME_DEFAULT_LOG_FILE)
                                .threadName(AsyCycleConstant.NAME_LOG_PRINT_THREAD)
                                .build();
        mPackageName = context.getPackageName();
        mAsyCycleThread = new AsyCycleThread(asyCycleThreadConfig);
        // Registering here makes this instance's thread the one that PrinterLogHelper refreshes
        // and destroys.
        PrinterLogHelper.setAsyCycleThread(mAsyCycleThread);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    

    @Override
    public void v(String tag, String msg) {
        write(android.util.Log.VERBOSE, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        write(android.util.Log.DEBUG, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        write(android.util.Log.INFO, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        write(android.util.Log.WARN, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {  
        write(android.util.Log.ERROR, tag, msg); 
    }

    @Override
    public void write(int priority, String tag, String msg) {
        // Lines below the helper's level are dropped before they reach logcat or the file. The
        // file path formats through getFormatLog, which needs a priority between 2 and 7; the
        // level methods above always pass a value in that range.
        if (PrinterLogHelper.shouldPrinter(priority)) {
            android.util.Log.println(priority, tag, msg);
            if (mAsyCycleThread != null) {
                // The package name and the current process and thread ids are stamped at call
                // time, before the line is queued, so they belong to the calling thread.
                String value = LogUtil.getFormatLog(mPackageName,priority, tag, msg);
                mAsyCycleThread.sentMessage(value);
            }
        }
    }
    
}
