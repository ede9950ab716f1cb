package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameter and result map that components, pages and events hand each other.
 */
public class MapScriptable<K, V> extends HashMap<K, V> {

    public MapScriptable() {
        super();
    }

    public MapScriptable(Map<? extends K, ? extends V> map) {
        super(map == null ? new HashMap<K, V>() : map);
    }

    /** The keys, as a script reads the ids of an object. */
    public Object[] getIds() {
        return keySet().toArray();
    }
}
