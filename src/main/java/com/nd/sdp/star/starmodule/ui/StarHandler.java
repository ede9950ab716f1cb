/*
 * A Handler that keeps its listener only through a weak reference. It forwards each message with
 * the index fixed at construction. Once the listener is collected, messages are silently dropped.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Handler;
import android.os.Message;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用持有父类容器的线程Handler
 */
public class StarHandler extends Handler {
    
    private WeakReference<HandleListener> mListener;
    
    /**
     * Stays 0 when the single-argument constructor is used.
     */
    private int mIndex = 0;
    
    public StarHandler(int index, HandleListener listener) {
        mIndex = index;
        mListener = new WeakReference<>(listener);
    }
    
    public StarHandler(HandleListener listener) {
        mListener = new WeakReference<>(listener);
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getListener() {
        // The cast is unchecked; callers choose T and get null once the listener is gone.
        return mListener == null ? null : (T) mListener.get();
    }
    
    
    @Override
    public void handleMessage(Message msg) {
        HandleListener handleListener = getListener();
        if (handleListener != null) {
            handleListener.handleMessage(mIndex, msg);
        }
    }
    
    /**
     * 消息回调
     */
    public interface HandleListener {
        void handleMessage(int index, Message msg);
    }
    
}
