/*
 * Stores the event name, method name and synchronous flag fixed at construction and returns them
 * through the IReceiveEvent getters, leaving only onRecieveEvent to subclasses.
 * ReceiveEventFactory keys handlers by method name, so any handler that repeats a stored name is
 * ignored.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import com.nd.android.im.remind.appFactory.event.IReceiveEvent;
import com.nd.sdp.imapp.fix.Hack;

public abstract class ReceiveEvent_Base implements IReceiveEvent{
    private String mEventName;
    private String mMethodName;
    private boolean mIsSyn;

    public ReceiveEvent_Base(String eventName,String methodname,boolean isSyn){
        mEventName = eventName;
        mMethodName = methodname;
        mIsSyn = isSyn;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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
