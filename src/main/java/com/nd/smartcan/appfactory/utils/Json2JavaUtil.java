/*
 * Reads the preset configuration files through the given IJsonFactory and shapes them for their
 * readers: the SDK map as it is, the extension map with text values, and the components list as
 * ComponentJsonBean objects keyed by component id. Each method returns an empty map rather than
 * null when there is no factory or no file.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the preset configuration files into the maps and beans their readers use.
 */
public final class Json2JavaUtil {

    private Json2JavaUtil() {
    }

    /** app/nd_sdk.json: the JS SDKs and their classes, by name. */
    public static Map<String, Object> presetNdSdkToMap(IJsonFactory factory) {
        // An empty map stands in when the factory or the file is missing, so callers need no null
        // check.
        Map<String, Object> map = factory == null ? null : factory.getMapByPath("/app/nd_sdk.json");
        return map == null ? new HashMap<String, Object>() : map;
    }

    /** app/extension.json: the page each page url is extended by. */
    public static Map<String, String> presetExtension2Map(IJsonFactory factory) {
        Map<String, String> result = new HashMap<String, String>();
        Map<String, Object> map = factory == null ? null : factory.getMapByPath("/app/extension.json");
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Entries with null values are dropped; any other value is kept as its toString
                // text.
                if (entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return result;
    }

    /** app/components.json: each preset component as a bean, by component id. */
    @SuppressWarnings("unchecked")
    public static Map<String, ComponentJsonBean> presetComponentToBeanMap(IJsonFactory factory) {
        Map<String, ComponentJsonBean> result = new HashMap<String, ComponentJsonBean>();
        List<Object> list = factory == null ? null : factory.getListByPath("app/components.json");
        if (list == null) {
            return result;
        }
        for (Object item : list) {
            // Items that are not maps, or that have no "component" map, are skipped; namespace and
            // name must be strings, or the casts below throw.
            if (!(item instanceof Map) || !(((Map<String, Object>) item).get("component") instanceof Map)) {
                continue;
            }
            Map<String, Object> entry = (Map<String, Object>) item;
            Map<String, Object> component = (Map<String, Object>) entry.get("component");
            String namespace = (String) component.get("namespace");
            String name = (String) component.get("name");
            // Each listed type is kept as text, and the entry's key of the same name, when it
            // holds a map, becomes that type's extension: {"type":["react"],"react":{...}} gives
            // types ["react"] and extendMaps {"react":{...}}.
            List<String> types = new ArrayList<String>();
            if (entry.get("type") instanceof List) {
                for (Object type : (List<Object>) entry.get("type")) {
                    types.add(String.valueOf(type));
                }
            }
            Map<String, Map> extendMaps = new HashMap<String, Map>();
            for (String type : types) {
                if (entry.get(type) instanceof Map) {
                    extendMaps.put(type, (Map) entry.get(type));
                }
            }
            // Two entries with the same namespace and name share a key, and the later one replaces
            // the earlier.
            result.put(ProtocolUtils.getComId(namespace, name), new ComponentJsonBean(namespace, name, types, extendMaps));
        }
        return result;
    }
}
