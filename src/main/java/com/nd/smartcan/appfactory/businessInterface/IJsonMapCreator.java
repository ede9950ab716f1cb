/*
 * Supplies a string-keyed Map of objects through a single createMap method.
 */
package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

public interface IJsonMapCreator {
    Map<String, Object> createMap();
}
