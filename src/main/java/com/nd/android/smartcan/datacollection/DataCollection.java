/*
 * Static entry point for method tracing. Each tracing call makes sure an application context and
 * one shared background handler exist, wraps its arguments in an EventInfo tagged "begin",
 * "middle" or "end", and posts it through EventController. The handler is an AsyCycleHandler on
 * its own HandlerThread, configured with a batch size of 60, DataCollectionBuffer instances and
 * DataCollectionSaveImp for storage. The context must be stored before the first post, because the
 * handler config is built from it only once.
 */
package com.nd.android.smartcan.datacollection;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.android.smartcan.datacollection.help.EventConstant;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.AsyCycleHandler;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;

public final class DataCollection {


    /**
     * Created lazily on the first tracing call and then shared by all calls.
     */
    private static Handler handler;
    /**
     * 缓存的事件批量数
     */
    private static int defaultBatchNumber = 60;

    /**
     * Read only when the handler is built, so a later setContext doesn't reach an existing
     * handler.
     */
    private static Context mContext = null;

    private DataCollection() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * stores the application context of the given context
     *
     * @param context context
     */
    public static void setContext(Context context) {

        // An Application is kept as is; any other context is reduced to its application context,
        // so an Activity isn't retained.
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
        }

    }

    /**
     * 给相同名称的trace增加新的过程.
     * 注意：调用startMethodTracing和stopMethodTracing时，方法名必须采用相同的名称，否则trace会出错
     *
     * @param context    context
     * @param className  类名，统计对象名称
     * @param methodName 方法名称
     * @param msg        其他消息内容
     */
    public static void methodTracing(Context context, String className, String methodName, String msg) {
        initialLoopThread(context);
        // Marks an intermediate step between begin and end for the same className and methodName.
        EventInfo info = new EventInfo(context, className, methodName, "middle", msg);
        EventController.postEventInfo(handler, info);
    }

    /**
     * 开启trace
     *
     * @param context    context
     * @param className  类名，统计对象名称
     * @param methodName 方法名称
     * @param msg        其他消息内容
     */
    public static void startMethodTracing(Context context, String className, String methodName, String msg) {
        initialLoopThread(context);
        EventInfo info = new EventInfo(context, className, methodName, "begin", msg);
        EventController.postEventInfo(handler, info);
    }

    /**
     * stop trace
     *
     * @param context    context
     * @param className  类名，统计对象名称
     * @param methodName 方法名称
     * @param msg        其他消息内容
     *                   关闭所有trace请使用 stopAllMethodTracing
     */
    public static void stopMethodTracing(Context context, String className, String methodName, String msg) {
        initialLoopThread(context);
        EventInfo info = new EventInfo(context, className, methodName, "end", msg);
        EventController.postEventInfo(handler, info);
    }

    /**
     * 停止所有trace，其中包括未使用stopMethodTracing(Context context, String className, String methodName, String msg)
     * 结束的trace
     */
    public static void stopAllMethodTracing() {
        // Takes no context, so if this is the first call and none was set, the handler config is
        // built with a null context.
        initialLoopThread();
        EventController.postAllStop(handler);
    }

    /** The first tracing call supplies the context when nothing has set one. */
    private static void initialLoopThread(Context context) {
        // Fills the context only if none is stored yet; a context passed later is ignored.
        if (mContext == null && context != null) {
            setContext(context);
        }
        initialLoopThread();
    }

    private static void initialLoopThread() {
        // The outer check skips locking once the handler exists; the inner check stops a second
        // thread that waited on the lock from building another handler.
        if (handler == null) {
            synchronized (DataCollection.class) {
                if (handler == null) {
                    // pendingPost and pendingPostBuff get separate buffer instances; the storage
                    // name and path share one constant.
                    AsyCycleThreadConfig config = new AsyCycleThreadConfig.Builder<EventInfo>(mContext)
                            .cacheSize(defaultBatchNumber)
                            .pendingPost(new DataCollectionBuffer())
                            .pendingPostBuff(new DataCollectionBuffer())
                            .dataSave(new DataCollectionSaveImp())
                            .threadName(EventConstant.NAME_DATA_COLLECTION_THREAD)
                            .storageName(EventConstant.NAME_DATA_COLLECTION)
                            .storagePath(EventConstant.NAME_DATA_COLLECTION)
                            .build();

                    HandlerThread localHandlerThread = new HandlerThread("SmartcanDataCollection");
                    // The thread has to be started first, because getLooper only returns a looper
                    // for a running HandlerThread.
                    localHandlerThread.start();
                    handler = new AsyCycleHandler<EventInfo>(localHandlerThread.getLooper(), config);
                }
            }
        }
    }
}
