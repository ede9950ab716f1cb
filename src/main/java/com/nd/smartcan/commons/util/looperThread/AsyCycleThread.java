/*
 * Runs an AsyCycleHandler on its own HandlerThread and turns calls from any thread into messages
 * that it handles in order. sentMessage queues one item for buffering, refreshBuffer queues a
 * forced flush, and destroy queues a flush, then stops the looper.
 */
package com.nd.smartcan.commons.util.looperThread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 带转存功能的循环队列
 * 
 * 
 */
public final class AsyCycleThread<T> {

    private HandlerThread localHandlerThread;

    private Handler handler;

    /**
     * 添加一条日志到发送队列中
     * 
     * @param message 日志实体类的相关
     */
    public void sentMessage(T message) {
        // Null items are dropped here, so the handler never receives a null obj from this path.
        if (null != message) {
            Message msg = Message.obtain();
            msg.what = AsyCycleConstant.MESSAGE_HAVE_LOG;
            msg.obj = message;
            // After destroy the handler is null, so later calls are ignored without error.
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 刷新缓存
     */
    public void refreshBuffer() {
        Message msg = Message.obtain();
        msg.what = AsyCycleConstant.MESSAGE_REFRESH_BUFFER;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public AsyCycleThread(AsyCycleThreadConfig config) {

        this.initialLoopThread(config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void destroy() {
        try {
            // 销毁前先刷新缓存，保存未处理的数据
            // 未初始化不能进行数据刷新
            if (localHandlerThread != null && handler != null) {
                refreshBuffer();
            }

            if (handler != null) {
                // Removes log messages still queued, including any ahead of the refresh just
                // posted, so those items are dropped rather than buffered; the refresh message
                // stays queued.
                handler.removeMessages(AsyCycleConstant.MESSAGE_HAVE_LOG);
                handler = null;
            }

            if (localHandlerThread != null) {
                // quitSafely, available from API 18, lets messages already due, such as that
                // refresh, run before the looper stops; quit discards them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    localHandlerThread.quitSafely();
                } else {
                    localHandlerThread.quit();
                }
                localHandlerThread = null;
            }
        } catch (Exception e) {
            // 未初始完成,不影响功能执行
            Log.w("AsyCycleThread", "销毁的时候出现问题，不影响功能" + e.getMessage());
        }
    }

    private void initialLoopThread(AsyCycleThreadConfig config) {

        // start must come first because getLooper waits until the started thread has created its
        // looper.
        localHandlerThread = new HandlerThread(config.mThreadName);
        localHandlerThread.start();
        handler = new AsyCycleHandler<>(localHandlerThread.getLooper(), config);

    }



}
