package com.nd.smartcan.frame.event;

import java.util.Map;

/**
 * Dispatches a component event by way of the passed manager; componentContext is null when the
 * event comes from the application.
 */
public interface IEventDispatcher {

    /**
     * Component dispatch event
     * @param componentContext Component  Interface;null if context is application
     * @param eventName event name
     * @param params Event Params can be any format
     * @param iEventCenterManager Ref to the manager to dispatch or perform
     */
    void triggerEvent(IComponentContext componentContext, String eventName, Map params, IEventCenterManager iEventCenterManager);

}
