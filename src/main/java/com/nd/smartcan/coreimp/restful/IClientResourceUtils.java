/*
 * Contract for turning request parameters into a string map or a form-encoded body built from a
 * JSON string, an object or a map.
 */
package com.nd.smartcan.coreimp.restful;

import com.nd.android.smartcan.network.mime.TypedOutput;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public interface IClientResourceUtils {
    Map<String, String> turnObjToMap(Object obj) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;
    TypedOutput getFormTypedOutput(String mParamsString, Object mParamsObj, Map<String, String> mParamsMap) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;
}
