/*
 * Keeps a single shared instance in a static field and routes events from the component framework
 * to React pages. An event from a component that is not React is turned into JSON text and offered
 * to the interceptors in order; if none consumes it, it goes to every registered ReactEventCenter.
 * getInstance returns null until an init call has run, and only the argument of the first init
 * call, of either overload, is kept.
 */
package com.nd.android.react.wrapper.core.event;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.event.IEventDispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ReactEventCenterManager implements IEventCenterManager {

    /**
     * Set by the first init call and never reset in this class.
     */
    private static ReactEventCenterManager mReactEventCenterManager;

    /**
     * Copy-on-write, so centers added or removed while triggerEventInner loops do not disturb that
     * loop.
     */
    private List<ReactEventCenter> mEventCenterList = new CopyOnWriteArrayList<>();
    private IEventDispatcher mForeignEventDispatcher;
    private INdReactEventDispatch mReactEventDispatch;
    /** Each may keep an event from the React pages. */
    private List<ReactEventInterceptor> mInterceptors = new CopyOnWriteArrayList<>();

    private ReactEventCenterManager(IEventDispatcher foreignEventCenter) {
        mForeignEventDispatcher = foreignEventCenter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Later calls return the existing instance and ignore their argument.
     */
    public static ReactEventCenterManager init(IEventDispatcher foreignEventCenter) {
        if (mReactEventCenterManager == null) {
            mReactEventCenterManager = new ReactEventCenterManager(foreignEventCenter);
        }

        return mReactEventCenterManager;
    }

    /**
     * As init(IEventDispatcher), for a dispatch that takes the events of React pages with their
     * React context.
     */
    public static ReactEventCenterManager init(INdReactEventDispatch reactEventDispatch) {
        if (mReactEventCenterManager == null) {
            // This path leaves the foreign dispatcher null, so getForeignEventDispatcher returns
            // null for this instance.
            mReactEventCenterManager = new ReactEventCenterManager(null);
            mReactEventCenterManager.mReactEventDispatch = reactEventDispatch;
        }

        return mReactEventCenterManager;
    }

    public void addInterceptor(ReactEventInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    public INdReactEventDispatch getReactEventDispatch() {
        return mReactEventDispatch;
    }

    public static ReactEventCenterManager getInstance() {
        return mReactEventCenterManager;
    }

    public void add(ReactEventCenter center) {
        mEventCenterList.add(center);
    }

    @Override
    public void triggerEvent(IComponentContext componentContext, String event, Map params) {
        // A null context or an empty event name is logged and dropped.
        if (componentContext == null || TextUtils.isEmpty(event)) {
            Logger.w(this.getClass(), "triggerEvent param is illegal: "
                    + (componentContext == null ? "componentContext is null" : TextUtils.isEmpty(event) ? "event is empty" : "OK"));
            return;
        }

        // Events whose source is a React component are not forwarded at all.
        if (componentContext.getComponentType() != IComponentContext.ComponentType.React) { //来自IComponentContext框架其它Component侧的事件
            String strJsonParam = "{}";
            // If the map cannot be turned into JSON, the error and stack trace are logged and "{}"
            // is still sent.
            try {
                if(params == null) {
                    strJsonParam = "{}";
                }else {
                    JSONObject object = new JSONObject(params);
                    strJsonParam = object.toString();
                }
            }catch (Exception e) {
                Logger.e(this.getClass(), "Catch error:" + e.getClass());
                StackTraceElement[] elements = e.getStackTrace();
                if (elements != null) {
                    for (StackTraceElement element : elements) {
                        Logger.e(this.getClass(), "" + element);
                    }
                }
            }
            // Interceptors get the original map, not the JSON text; the first one to return true
            // stops dispatch, so later interceptors and all centers are skipped.
            for (ReactEventInterceptor interceptor : mInterceptors) {
                if (interceptor.triggerEvent(event, params)) {
                    return;
                }
            }
            triggerEventInner(event, strJsonParam);
        }
    }

    @Override
    public String getType() {
        return "react";
    }

    /** Sends an event, with its parameter as JSON text, to the React pages registered for it. */
    public void sendEventToReact(String eventName, String strJSONParam) {
        triggerEventInner(eventName, strJSONParam);
    }

    /**
     * Every center gets the call, and each one passes the event on only if its context registered
     * the name.
     */
    public void triggerEventInner(String eventName, String strJSONParam) {
        for (ReactEventCenter center : mEventCenterList) {
            center.triggerEvent(eventName, strJSONParam);
        }
    }

    public void remove(ReactEventCenter center) {
        mEventCenterList.remove(center);
    }

    public IEventDispatcher getForeignEventDispatcher() {
        return mForeignEventDispatcher;
    }
}
