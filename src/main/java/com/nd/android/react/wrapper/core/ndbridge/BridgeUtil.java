/*
 * Turns an object's public methods annotated with JsMethod into JsProxyMethod wrappers keyed by
 * method name, and each wrapper keeps its annotation's sync flag.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsObject;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeUtil {
    public BridgeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将IJsObject的可执行方法封装为JsProxyMethod列表
     *
     * @param jsObject
     *         js物件，提供可执行的方法
     * @return java方法列表
     */
    public static Map<String, JsProxyMethod> toJsProxyMethod(IJsObject jsObject) {
        // 该方法只搜索public Method，得到的是注解了JsMethod的Method
        Map<String, JsProxyMethod> jsMethodMap = new HashMap<>();
        // getMethods() returns public methods only, inherited ones included, in no fixed order.
        Method[] methods = jsObject.getClass().getMethods();
        for (Method method : methods) {
            // 如果js方法没有注解，跳过
            Annotation annotation = method.getAnnotation(JsMethod.class);
            if (annotation == null) {
                continue;
            }
            // The object itself is the target that each wrapper will call.
            JsProxyMethod jsMethod = new JsProxyMethod(jsObject, method, ((JsMethod) annotation).sync(), true);
            // Overloads share a name, so only the last one visited stays in the map.
            jsMethodMap.put(method.getName(), jsMethod);
        }
        return jsMethodMap;
    }
}
