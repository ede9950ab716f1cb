package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;

import org.json.JSONObject;

/***
 * 用于插件内部自行实例化
 */
public interface InewInstance {
    /**
     * 执行同步方法
     *
     * @return
     */
    public Object invokeJsSDKSync(final SmcContext context, final String pageUuid, final String method, final JSONObject data);

    /**
     * 异步执行方法
     */
    public void invokeJsSDKAsync(final SmcContext context, final String pageUuid, final String method, final JSONObject data, final IJsCallBack jsCallback);
}
