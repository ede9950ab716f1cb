package com.nd.smartcan.frame.event;

import java.util.Map;

/**
 * Event manager
 */
public interface IEventCenterManager {
    /**
     * Component Dispatch Event
     * @param componentContext Component  Interface;null if context is application
     * @param eventName event name
     * @param params Event Params can be any format
     */
    void triggerEvent(IComponentContext componentContext, String eventName, Map params);

    /**
     * Get event registration type
     * @return One of Event types
     */
    String getType();

}
