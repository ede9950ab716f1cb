/*
 * Adapts an Android Context and a component id to the INativeContext interface that plugin
 * commands receive. Success and fail results are forwarded to an IJsCallBack supplied through
 * setJsCallBack, so that setter must run before any result is reported. getValue answers only the
 * "data_path" key. The activity, container, listener, notify and context-object methods do nothing
 * or return null. The event name is only stored and returned.
 */
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.commons.util.helper.MafFileUtil;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.INativeContext;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供给插件Context封装类
 *
 */
public final class SmcContext implements INativeContext {

    /**
     * 上下文
     */
    private Context context;


    /**
     * 组件Id
     */
    private String componentId;

    /**
     * 回调关键字
     */
    private String eventName;

    /**
     * 异步调用回调
     */
    private IJsCallBack jsCallBack;


    /**
     * 构造函数
     *
     * @param context 上下文
     * @param componentId  组件Id
     */
    public SmcContext(Context context, String componentId){
        this.context = context;
        this.componentId = componentId;
        // Boolean.FALSE unboxes to false, so this print never runs; the block only leaves a
        // reference to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setJsCallBack(IJsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }


    /**
     * Leaves componentId null until setComponentId is called, and jsCallBack still has to be set
     * separately.
     */
    @Deprecated
    public SmcContext(Context context){
        this.context = context;
    }

    /**
     * 获取当前上下文关联的组件id
     *
     * @return
     */
    @Deprecated
    public String getComponentId() {
        return componentId;
    }

    /**
     * 设置组件id
     *
     * @param componentId
     */
    @Deprecated
    public void setComponentId(final String componentId) {
        this.componentId = componentId;
    }

    @Override
    public Context getContext() {

        return context;
    }

    @Override
    public IActivityProxy getActivity() {
        // Returns null, so users of this context get no activity proxy and no container proxy.
        return null;
    }



    @Override
    public IContainerProxy getContainer() {
        return null;
    }

    @Override
    public Object getValue(final String key) {
        // Returns null for every key except "data_path", which maps to the SD path from
        // MafFileUtil followed by the platform file separator, so a file name can be appended
        // directly. key must not be null, since equals is called on it.
        Object data = null;
        if (key.equals("data_path")) {
            data = MafFileUtil.getSDPath() + File.separator;
        }
        return data;
    }

    /**
     * Context objects passed in are discarded, so nothing here is stored or returned later.
     */
    @Override
    public void putContextObjectMap(final Map<String, Object> contextMap) {

    }

    @Override
    public void putContextObject(final String key, final Object obj) {

    }



    @Override
    public void success(final String data) throws IllegalStateException {
        // Forwards to the callback given to setJsCallBack; with none set, jsCallBack is null and
        // this call throws NullPointerException, as do the other result methods.
        jsCallBack.success(data);
    }

    @Override
    public void success(final JSONObject data) throws IllegalStateException {
        jsCallBack.success(data);
    }

    @Override
    public void fail(final String errorCode) throws IllegalStateException {
        jsCallBack.fail(errorCode);
    }

    @Override
    public void fail(final JSONObject errorCode) throws IllegalStateException {
        jsCallBack.fail(errorCode);
    }

    /**
     * Listener and notify calls are accepted and ignored.
     */
    @Override
    public void callListener(final String data) throws IllegalStateException {

    }

    @Override
    public void callListener(final JSONObject data) throws IllegalStateException {

    }

    @Override
    public void notify(final String data) throws IllegalStateException {

    }

    @Override
    public void notify(final JSONObject data) throws IllegalStateException {

    }

    public void setContext(Context context) {
        this.context = context;
    }


    public String getEventName() {
        return eventName;
    }

    public void setEventName(final String eventName) {
        this.eventName = eventName;
    }

}
