/*
 * Keeps the event names registered for one React context and forwards only matching events to
 * JavaScript through the EventFeedback JS module; ReactEventCenterManager calls triggerEvent on
 * every center it holds.
 */
package com.nd.android.react.wrapper.core.event;

import com.facebook.react.bridge.ReactContext;
import com.nd.android.react.wrapper.core.shell.NdReactEventModule;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ReactEventCenter {

    private List<String> mEventList = new ArrayList<>();
    private ReactContext mReactContext;

    public ReactEventCenter(ReactContext reactContext) {
        mReactContext = reactContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void registerEvent(String eventName) {
        // Duplicates are kept, and remove drops one occurrence per call, so a name registered
        // twice stays active after a single unregister.
        mEventList.add(eventName);
    }

    public void triggerEvent(String eventName, String strJSONParam) {
        if (mEventList.contains(eventName)) {
            if (mReactContext.getJSModule(NdReactEventModule.EventFeedback.class) != null) {
                mReactContext.getJSModule(NdReactEventModule.EventFeedback.class).invokeCallback(eventName, strJSONParam);
            }
        }
    }

    public void unregisterEvent(String eventName) {
        mEventList.remove(eventName);
    }
}
