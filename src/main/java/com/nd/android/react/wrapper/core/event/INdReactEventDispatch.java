package com.nd.android.react.wrapper.core.event;

import com.nd.android.react.wrapper.NdReactContext;

import java.util.Map;

/**
 * Takes the events that a React page raises to the rest of the app.
 */
public interface INdReactEventDispatch {

    void triggerEvent(NdReactContext ndReactContext, String eventName, Map<String, Object> param);
}
