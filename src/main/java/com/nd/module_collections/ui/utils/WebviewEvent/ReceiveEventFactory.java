/*
 * Keeps one shared registry of web-view menu event handlers, filled with the copy and open-with
 * handlers when the instance is built. Callers get it from getInstance and call registerEvent to
 * announce each event name to AppFactory under a component id. Later they pass an incoming method
 * name to onReceiveEvent, which routes the parameters to the matching handler.
 */
package com.nd.module_collections.ui.utils.WebviewEvent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.remind.appFactory.event.IReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public final class ReceiveEventFactory {

    /**
     * Keyed by getMethodName, so onReceiveEvent and containsEvent look handlers up by method name,
     * not by event name.
     */
    private Map<String, IReceiveEvent> mReceiveEvents;

    private static ReceiveEventFactory sInstance = null;

    public static ReceiveEventFactory getInstance() {
        if(sInstance == null) {
            synchronized (ReceiveEventFactory.class) {
                if(sInstance == null) {
                    sInstance = new ReceiveEventFactory();
                }
            }
        }
        return sInstance;
    }

    {
        // The instance initializer runs on construction, so the map exists before initEvent adds
        // to it.
        mReceiveEvents = new HashMap<>();
        initEvent();
    }

    private void initEvent(){
        addReceiveEvent(new ReceiveEvent_WebViewMenuCopy());
        addReceiveEvent(new ReceiveEvent_WebViewMenuOpenWith());
    }


    public void registerEvent(Context ctx, String componentId){
        if(ctx == null || TextUtils.isEmpty(componentId))return;
        for(Map.Entry<String,IReceiveEvent> entry : mReceiveEvents.entrySet()){
            IReceiveEvent recieveEvent = entry.getValue();
            // Handlers with an empty event name stay in the map but are never registered with
            // AppFactory.
            if(!TextUtils.isEmpty(recieveEvent.getEventName())){
                AppFactory.instance().registerEvent(ctx, recieveEvent.getEventName(),
                        componentId,
                        recieveEvent.getMethodName(),
                        recieveEvent.isSyn());
            }
        }
    }

    public void addReceiveEvent(IReceiveEvent recieveEvent){
        // The first handler for a method name wins, and a later one with the same name is ignored.
        if(!mReceiveEvents.containsKey(recieveEvent.getMethodName())){
            mReceiveEvents.put(recieveEvent.getMethodName(), recieveEvent);
        }
    }


    public boolean containsEvent(String methodName) {
        return mReceiveEvents.containsKey(methodName);
    }


    public MapScriptable onReceiveEvent(Context ctx, String methodName, MapScriptable param){
        if(ctx == null || TextUtils.isEmpty(methodName)) return null;
        if(mReceiveEvents.containsKey(methodName)){
            IReceiveEvent recieveEvent = mReceiveEvents.get(methodName);
            return recieveEvent.onRecieveEvent(ctx, param);
        }
        return null;
    }
}
