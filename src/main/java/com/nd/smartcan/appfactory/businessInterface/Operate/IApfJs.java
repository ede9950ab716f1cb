package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import org.json.JSONObject;

/**
 * APF的JS引擎容器
 */
public interface IApfJs {

    /**
     * 往js中注入接口
     * @param invokeName 在js中的命名空间
     * @param jsNative 实现 IJsInstance 接口的类
     */
    void injectNativeToJs(String invokeName, Class<? extends IJsInstance> jsNative);

    /**
     * Injects a whole JS module, where injectNativeToJs injects a single class.
     */
    void injectJsModule(IJsModule jsModule);

    /**
     * Deprecated in favour of injectNativeToJs and injectJsModule.
     */
    @Deprecated
    void injectClassToJs(String invokeName, Class<? extends IJsNewInstance> newClass);

    /**
     * 异步模式调用模块
     *
     * @param webview 手机端使用的webview
     * @param moduleID 模块ID
     * @param methodID 方法ID
     * @param paramPackage 参数包
     * @param callback 异步回调接口
     */
    void invokeJsSDKAsync(SmcContext webview,
                          String moduleID, String methodID, JSONObject paramPackage, IJsCallBack callback);

    /**
     * 同步模式调用模块
     *
     * @param webview 手机端使用的webview
     * @param moduleID 模块ID
     * @param methodID 方法ID
     * @param paramPackage 参数包
     * @return 返回execCall返回的对象Object
     */
    Object invokeJsSDKSync(SmcContext webview,
                           String moduleID, String methodID, JSONObject paramPackage);
}
