/*
 * Registry of IReceiveEvent handlers keyed by method name, built lazily as a singleton with the
 * update-alarm and app-language handlers preloaded. registerEvent(Context, String) must run first:
 * it records the component id and registers each handler that has an event name with AppFactory,
 * tied to that id and the handler's method name. The component's receiveEvent then checks
 * containsEvent and dispatches through onReceiveEvent, which finds the handler by method name and
 * returns its result.
 */
package com.nd.android.im.remind.appFactory.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.remind.appFactory.event.impl.ReceiveEvent_AppLanguageChanged;
import com.nd.android.im.remind.appFactory.event.impl.ReceiveEvent_UpdateAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件响应中心，需要添加的响应方法统一在这里添加即可
 */
public final class ReceiveEventFactory {
    private static ReceiveEventFactory sInstance = null;

    public static ReceiveEventFactory getInstance() {
        if (sInstance == null) {
            synchronized (ReceiveEventFactory.class) {
                if (sInstance == null) {
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stays null until registerEvent(Context, String) runs. The single-event registerEvent passes
     * this value on, so calling that one first hands AppFactory a null id.
     */
    private String mComponentId;

    private ReceiveEventFactory() {
        initEvent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private Map<String, IReceiveEvent> mReceiveEvents = new ConcurrentHashMap<String, IReceiveEvent>();

    public void initEvent() {
    	addReceiveEvent(new ReceiveEvent_UpdateAlarm());
        addReceiveEvent(new ReceiveEvent_AppLanguageChanged());
    }

    public void registerEvent(Context context, String componentId) {
        mComponentId = componentId;
        try {
            // One try wraps the whole loop, so an exception from one registration stops the rest
            // and is only printed.
            for (Map.Entry<String, IReceiveEvent> iterReceiveEvent : mReceiveEvents.entrySet()) {
                IReceiveEvent recEvnt = iterReceiveEvent.getValue();
                // Handlers with an empty event name stay callable by method name but are not
                // registered with AppFactory.
                if (!TextUtils.isEmpty(recEvnt.getEventName())) {
                    AppFactory.instance().registerEvent(context, recEvnt.getEventName(), componentId, recEvnt.getMethodName(), recEvnt.isSyn());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void registerEvent(Context context, IReceiveEvent event) {
        try {
            if (context != null && event != null) {
                // If the method name is already stored, the new handler is neither stored nor
                // registered, and the first handler keeps the slot.
                if (addReceiveEvent(event)) {
                    if (!TextUtils.isEmpty(event.getEventName())) {
                        AppFactory.instance().registerEvent(context, event.getEventName(), mComponentId, event.getMethodName(), event.isSyn());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a new method name. For example, adding a second handler named
     * update_alarm returns false and leaves the map unchanged.
     */
    private boolean addReceiveEvent(IReceiveEvent recieveEvent) {
        boolean result = false;
        if (mReceiveEvents.containsKey(recieveEvent.getMethodName())) {
            result = false;
        } else {
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
            result = true;
        }
        return result;
    }

    /**
     * 调用方法是否是注册方法
     *
     * @param pMethodName
     * @return
     */
    public boolean containsEvent(String pMethodName) {
        return mReceiveEvents.containsKey(pMethodName);
    }

    public MapScriptable onReceiveEvent(Context context, String methodName, MapScriptable data) {
        MapScriptable obj = null;
        // A null context or empty name returns null without a lookup, and so does an unknown name.
        if (context == null || TextUtils.isEmpty(methodName)) {
            return obj;
        }

        if (mReceiveEvents.containsKey(methodName)) {
            IReceiveEvent receiveEvent = mReceiveEvents.get(methodName);
            return receiveEvent.onRecieveEvent(context, data);
        }

        return null;
    }
}
