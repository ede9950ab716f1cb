/*
 * Forwards JS SDK calls for one wrapped object to InvokeJsMethodUtils, with a synchronous path
 * that returns the result and an asynchronous path that reports through an IJsCallBack.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;

import org.json.JSONObject;

public class MulInstanceDelegateImp implements IMulInstanceDelegate {
    /**
     * Target passed along with every call; it is set once in the constructor and never replaced.
     */
    private Object object;
    public MulInstanceDelegateImp(Object object) {
        this.object = object;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public Object invokeJsSDKSync(SmcContext context, String modelName, JSONObject options) {
        return InvokeJsMethodUtils.invokeMethodSync(context, modelName, object, options);
    }

    @Override
    public void invokeJsSDKAsync(SmcContext context, String modelName, JSONObject options,
                                 IJsCallBack callBack) {
        InvokeJsMethodUtils.invokeMethodAsyn(context, modelName, object, options, callBack);
    }
}
