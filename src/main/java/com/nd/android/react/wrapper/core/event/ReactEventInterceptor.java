package com.nd.android.react.wrapper.core.event;

import java.util.Map;

/**
 * Looks at each event on its way to the React pages.
 */
public interface ReactEventInterceptor {

    /**
     * @return true to keep the event from the React pages
     */
    boolean triggerEvent(String eventName, Map<String, Object> param);
}
