/*
 * Base visitor that keeps an event name, listener and debounce flag fixed at construction, and
 * lets subclasses report a matched view through fireEvent.
 */
package com.nd.cloudatlas.vtrack.visitor;

import android.view.View;

import com.nd.cloudatlas.data.vtrack.PathElement;
import com.nd.cloudatlas.vtrack.OnEventListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * @description: 事件触发
 */
public abstract class EventTriggeringVisitor extends ViewVisitor {

    public EventTriggeringVisitor(List<PathElement> path, String eventName, OnEventListener listener, boolean debounce) {
        super(path);
        mEventName = eventName;
        mListener = listener;
        mDebounce = debounce;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected String getEventName() {
        return mEventName;
    }

    protected void fireEvent(View found) {
        // Each call sends the view that triggered it together with the name and flag given to the
        // constructor.
        mListener.onEvent(found, mEventName, mDebounce);
    }

    private final OnEventListener mListener;
    private final String mEventName;
    private final boolean mDebounce;
}
