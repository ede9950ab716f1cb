/*
 * Returns a List or a Map of objects for a given path string.
 */
package com.nd.smartcan.appfactory.businessInterface;

import java.util.List;
import java.util.Map;

public interface IJsonFactory {
    List<Object> getListByPath(String path);
    Map<String , Object> getMapByPath(String path);
}
