/*
 * Holds the state shared by the tracking components (EditState, ViewSnapshot and the event
 * listener) and owns a dedicated HandlerThread. Its methods post messages to a ViewCrawlerHandler,
 * so snapshot capture and binding work run one at a time on that thread, away from the caller. The
 * constructor also registers lifecycle callbacks that feed resumed activities into EditState.
 * release reverses both steps, and the context passed in must yield an Application from
 * getApplicationContext.
 */
package com.nd.cloudatlas.vtrack;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.nd.cloudatlas.data.vtrack.BindingEvent;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 监听界面的创建与更新
 *
 */

class ViewCrawler {

    /**
     * elapsedRealtime of the last accepted snapshot request. It starts at 0, so the first request
     * passes once the device has been up for at least 5 s.
     */
    private long mLastSnapshotTime = 0;
    private static final long MIN_SNAPSHOT_INTERVAL = 5 * 1000;

    /**
     * These message codes are the cases dispatched by ViewCrawlerHandler.handleMessage.
     */
    static final int MSG_CAPTURE_SNAPSHOT = 1;
    static final int MSG_HANDLE_BINDING_EVENTS = 2;
    static final int MSG_HANDLE_EDITOR_EVENTS = 3;

    private ViewCrawlerHandler mViewCrawlerHandler;
    private VTrackLifecycleCallbacks mVTrackLifecycleCallbacks;

    private Context mContext;

    /**
     * 当前界面及其事件绑定的状态
     */
    EditState mEditState;

    ViewSnapshot mSnapshot;
    OnEventListener mOnEventListener;

    ViewCrawler(Context context) {
        mContext = context.getApplicationContext();

        mEditState = new EditState();
        mSnapshot = new ViewSnapshot();
        mOnEventListener = new VTrackEventTracker();

        final HandlerThread thread = new HandlerThread(ViewCrawler.class.getCanonicalName());
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        // Binding the handler to this thread's looper means every handleMessage call runs on the
        // background thread, in the order the messages were posted.
        mViewCrawlerHandler = new ViewCrawlerHandler(ViewCrawler.this, thread.getLooper());

        mVTrackLifecycleCallbacks = new VTrackLifecycleCallbacks(this);
        ((Application)mContext).registerActivityLifecycleCallbacks(mVTrackLifecycleCallbacks);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 采集屏幕快照，两次采集的间隔不小于 MIN_SNAPSHOT_INTERVAL
     */
    void captureSnapshot() {
        long now = SystemClock.elapsedRealtime();
        // Example: with a last request at 10000 ms, a call at 13000 ms is rejected because 3000 <
        // 5000, and a call at 15000 ms is accepted. Rejected calls leave mLastSnapshotTime
        // unchanged, so they do not restart the interval.
        if (now - mLastSnapshotTime < MIN_SNAPSHOT_INTERVAL) {
            LogProxy.w("再次获取屏幕快照截图的时间间隔小于" + MIN_SNAPSHOT_INTERVAL + "ms");
        } else if (mViewCrawlerHandler.isCapturingSnapshot()) {
            LogProxy.w("当前正在获取屏幕截图和数据，不要重复获取");
        } else {
            mViewCrawlerHandler.sendMessage(MSG_CAPTURE_SNAPSHOT, null);
            mLastSnapshotTime = now;
        }
    }

    /**
     * 设置事件绑定数据
     * @param bindings  事件绑定列表
     */
    void setEventBindings(List<BindingEvent> bindings) {
        // The list is passed by reference in Message.obj and read later on the handler thread.
        mViewCrawlerHandler.sendMessage(MSG_HANDLE_BINDING_EVENTS, bindings);
    }

    /**
     * 设置编辑事件绑定数据
     * @param bindings  事件绑定列表
     */
    void setEditorBindings(List<BindingEvent> bindings) {
        mViewCrawlerHandler.sendMessage(MSG_HANDLE_EDITOR_EVENTS, bindings);
    }

    /**
     * 停止处理线程并注销生命周期回调
     */
    void release() {
        if (null != mViewCrawlerHandler) {
            // quitSafely, available from API 18, lets already-due messages finish; quit on older
            // versions drops all pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mViewCrawlerHandler.getLooper().quitSafely();
            } else {
                mViewCrawlerHandler.getLooper().quit();
            }
            mViewCrawlerHandler = null;
        }

        if (null != mVTrackLifecycleCallbacks) {
            ((Application) mContext).unregisterActivityLifecycleCallbacks(mVTrackLifecycleCallbacks);
            mVTrackLifecycleCallbacks = null;

        }
    }

}
