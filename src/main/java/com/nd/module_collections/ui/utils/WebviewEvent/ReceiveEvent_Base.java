/*
 * Abstract base for received events that stores the event name, method name and synchronous flag
 * given to its constructor and returns them unchanged through the IReceiveEvent getters, so
 * subclasses supply only onRecieveEvent.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import com.nd.android.im.remind.appFactory.event.IReceiveEvent;

public abstract class ReceiveEvent_Base implements IReceiveEvent{

    private String mEventName;
    private String mMethodName;
    private boolean mIsSyn;

    public ReceiveEvent_Base(String eventName, String methodname, boolean isSyn){
        mEventName = eventName;
        mMethodName = methodname;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mIsSyn;
    }

}
