/*
 * Declares how a named JS SDK call runs for an SmcContext: either asynchronously through an
 * IJsCallBack, or synchronously by returning an Object.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;

import org.json.JSONObject;

public interface IMulInstanceDelegate {

    void invokeJsSDKAsync(SmcContext context,String name, JSONObject data, IJsCallBack callBack);

    Object invokeJsSDKSync(SmcContext context,String name, JSONObject data);

}
