/*
 * Injects named objects into JavaScript, one at a time or as a key-to-object map, and separately
 * into a context through injectContextObject.
 */
package com.nd.smartcan.frame.js;

import java.util.Map;

public interface IBridge {

    void injectContextObject(final String key, final Object object);


    void injectToJs(final String key, final Object object);

    void injectToJs(final Map<String, Object> objectMap);

}
