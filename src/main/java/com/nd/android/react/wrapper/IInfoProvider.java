/*
 * Declares what a host supplies for JS exposure: plain Java objects, constructible classes keyed
 * by name, extra React packages and view manager creators; NdReactRootView injects the first two
 * into its bridge.
 */
package com.nd.android.react.wrapper;

import com.facebook.react.ReactPackage;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.List;
import java.util.Map;

/**
 * 注入接口提供者
 */

public interface IInfoProvider {

    /**
     * 可以暴露给js调用的JAVA对象
     * @return list
     */
    List<IJsModule> getInjectObjects();

    /**
     * 可以暴露给js调用的可构造JAVA对象
     * @return list
     */
    Map<String, Class<? extends IJsNewInstance>> getInjectClasses();

    /**
     * 注册自定义模块
     * @return list
     */
    List<ReactPackage> getCustomReactPackage();

    List<ReactViewManagerCreator> getViewManagerCreator();

}
