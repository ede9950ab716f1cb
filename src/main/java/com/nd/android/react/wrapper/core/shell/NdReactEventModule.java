/*
 * Exposes an event center to JS as "EventCenterBridge". Each module creates its own
 * ReactEventCenter, adds it to the singleton manager on construction and removes it in
 * onHostDestroy; register and unregister change which event types that center handles. trigger
 * first sends React-protocol events to the manager's inner centers with the protocol part removed,
 * then always passes the full event name with its parsed parameters to the manager's foreign
 * dispatcher. The bridge in EnvParam must be bound before trigger is called.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nd.android.react.wrapper.core.event.ReactEventCenter;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.android.react.wrapper.core.ndbridge.DefJsBridge;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.Protocol.CommonUtils;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.frame.event.IComponentContext;

import java.util.Map;

public class NdReactEventModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * Owned by this module and listed in the manager between construction and onHostDestroy.
     */
    private ReactEventCenter mReactEventCenter;
    private EnvParam mEnvParam;

    public NdReactEventModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);

        mEnvParam = envParam;

        // 创建EventCenter并加入管理器
        mReactEventCenter = new ReactEventCenter(reactContext);
        // Registered here, so the manager can reach this center before JS registers any event
        // type.
        ReactEventCenterManager.getInstance().add(mReactEventCenter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return "EventCenterBridge";
    }

    @ReactMethod
    public void register(String eventType) {
        mReactEventCenter.registerEvent(eventType);
    }

    @ReactMethod
    public void unregister(String eventType) {
        mReactEventCenter.unregisterEvent(eventType);
    }

    @ReactMethod
    public void trigger(String eventName, String param) {
        // The cast requires the bound bridge to be a DefJsBridge; any other IBridge throws
        // ClassCastException.
        DefJsBridge bridge =
                (DefJsBridge) Assertions.assertNotNull(mEnvParam.bridge,
                        "React package's environment is error, bridge is null");

        IComponentContext componentContext = bridge.getComponentContext();
        // The protocol part of the event name decides whether the inner React centers get the
        // event.
        String protocolSource = CommonUtils.getEventProtocol(eventName);

        // 协议指向React时，先分发给React内部的事件中心
        if (CommonUtils.isEventSendReact(protocolSource)) {
            String eventNameWithoutProtocol = CommonUtils.getEventName(eventName);
            // Inner centers receive the event name without its protocol and the raw JSON string.
            ReactEventCenterManager.getInstance().triggerEventInner(eventNameWithoutProtocol, param);
        }

        // The JSON string is turned into a Map for the foreign dispatcher.
        Json2Std j2Std = new Json2Std(param);
        Map<String, Object> resultMap = j2Std.getResultMap();

        // 再交给外部的事件分发器
        ReactEventCenterManager.getInstance()
                .getForeignEventDispatcher()
                .triggerEvent(componentContext, eventName, resultMap, ReactEventCenterManager.getInstance());
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Removing the center stops it from receiving events the manager triggers later.
        ReactEventCenterManager.getInstance().remove(mReactEventCenter);
    }

    /**
     * A JS-side module handle; calling invokeCallback on it runs the matching JS method.
     */
    public interface EventFeedback extends JavaScriptModule {
        void invokeCallback(String eventName, String param);
    }
}
