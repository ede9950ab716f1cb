/*
 * Dispatches script calls to Java. mClassMap holds injectable classes by entry name, and
 * mProxyMethodMap holds method tables keyed either by an injected object's alias or by the
 * instance id given to newInstance, so both share one namespace. addClassMap must come before
 * newInstance for an entry, and a table must be added or created before invoke can reach it.
 * invoke parses the JSON argument, finds the entry and then the method, and hands the call to
 * JsProxyMethod.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.ReactWrapperRuntimeException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供对template过来的数据进行分发到对应的java方法中去，屏蔽对参数的处理以及分发细节
 */
public class JsMethodInvoker {
    /**
     * Filled by addClassMap; newInstance reads it by entry name.
     */
    private Map<String, Class<? extends IJsInstance>> mClassMap = new HashMap<>();
    /**
     * 添加的方法列表
     */
    private Map<String, Map<String, JsProxyMethod>> mProxyMethodMap = new HashMap<>();

    public JsMethodInvoker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 返回无参construct构建的IJsInstance对象实例
     * @param instanceId    实例的id
     * @param entry 实例的名字
     * @param param 实例的参数，json的字符串
     * @return  无参construct构建的IJsInstance对象实例
     */
    public Object newInstance(String instanceId, String entry, String param) {
        // The id is checked against injected aliases as well as earlier instance ids.
        if (mProxyMethodMap.containsKey(instanceId)) {
            throw new IllegalArgumentException("Instance id is conflict! " + "entry name: " + entry);
        }
        Class<? extends IJsInstance> clazz = mClassMap.get(entry);
        if (clazz == null) {
            // An unknown entry is only logged, and the method then returns null.
            Logger.e(JsMethodInvoker.class, "Can not instance" + entry + "class, " + "It's not inject yet!");
        } else {
            IJsInstance instance = null;
            try {
                // The class needs an accessible no-argument constructor.
                instance = clazz.newInstance();
                // A null or empty param skips setConstructParam entirely.
                if (!TextUtils.isEmpty(param)) {
                    JSONObject json = new JSONObject(param);
                    instance.setConstructParam(json);
                }
            } catch (JSONException e) {
                // A bad param is logged, but the instance was already created, so it is still
                // registered below without construction parameters.
                Logger.e(
                        JsMethodInvoker.class,
                        "The param for " + entry
                                + "'s newInstance() is invalid; " + "It must be a JSONObject, but actually not :"
                                + param);
            } catch (InstantiationException e) {
                Logger.e(
                        JsMethodInvoker.class,
                        entry + " newInstance failure, check the class is OK :" + clazz.getName());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Logger.e(
                        JsMethodInvoker.class,
                        entry + " newInstance failure, check the access privilege");
                e.printStackTrace();
            }
            Logger.d(JsMethodInvoker.class, "Create instance from " + clazz.toString() + ", named " + entry);

            // Only the instance's public JsMethod methods become callable under the instance id.
            Map<String, JsProxyMethod> proxyMethodMap = BridgeUtil.toJsProxyMethod(instance);

            mProxyMethodMap.put(instanceId, proxyMethodMap);
            return proxyMethodMap;
        }
        return null;
    }

    /**
     * 添加注入对象的方法列表
     *
     * @param proxyMethodMap 注入对象的方法列表
     */
    public void addJsMethodMap(Map<String, Map<String, JsProxyMethod>> proxyMethodMap) {
        // An alias that is already present is replaced by the new table.
        mProxyMethodMap.putAll(proxyMethodMap);
    }

    /**
     * 添加注入类的集合
     *
     * @param classMap 注入类的名字和class的map
     */
    public void addClassMap(Map<String, Class<? extends IJsInstance>> classMap) {
        mClassMap.putAll(classMap);
    }

    /**
     * 调用注入对象的方法
     *
     * @param nativeContext 调用的上下文信息
     * @param entry         调用对象的别名
     * @param method        调用的方法的名字
     * @param param         调用方法时传递的参数，json的数据字符串
     * @return 调用注入对象的方法的返回结果，json的数据字符串
     * @see JsProxyMethod#invoke(NativeContext, org.json.JSONObject)
     */
    public String invoke(NativeContext nativeContext, String entry, String method, String param) {
        // 调用前预处理
        JSONObject jsonParam = null;
        // A null or empty param reaches JsProxyMethod as a null JSONObject.
        if (!TextUtils.isEmpty(param)) {
            try {
                jsonParam = new JSONObject(param);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON fails before any entry or method lookup.
                throw new ReactWrapperRuntimeException(
                        "invoke(NativeContext nativeContext, String entry, String method, String param) param is not a JSONObject String");
            }
        }
        // 得到相应的入口
        if (!mProxyMethodMap.containsKey(entry)) {
            throw new ReactWrapperRuntimeException("You have not injected entry: \"" + entry + "\" already!");
        }
        Map<String, JsProxyMethod> jsMethodMap = mProxyMethodMap.get(entry);

        // Method names must match exactly the Java method names collected by BridgeUtil.
        if (!jsMethodMap.containsKey(method)) {
            throw new ReactWrapperRuntimeException("You have not " + "injected method: \"" + method + "\" already!");
        }
        JsProxyMethod jsMethod = jsMethodMap.get(method);

        return jsMethod.invoke(nativeContext, jsonParam);
    }

    /**
     * 移除所有的代理注入对象
     */
    public void removeAllInjectObject() {
        // Clears the classes too, so newInstance logs every entry as not injected until
        // addClassMap is called again.
        mProxyMethodMap.clear();
        mClassMap.clear();
    }

    /**
     * 移除指定的代理注入对象
     * @param entryName 代理对象的别名
     */
    public void removeInjectObject(String entryName) {
        // Removes only the method table; a class under the same entry name stays in mClassMap and
        // can still be instantiated.
        mProxyMethodMap.remove(entryName);
    }
}
