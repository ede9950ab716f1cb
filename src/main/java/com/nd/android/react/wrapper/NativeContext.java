/*
 * Carries one JS-to-native call: the host Context, a map of business values, and whichever result
 * channel the caller supplied, either a pair of bridge Callbacks or one NdCallback. success, fail
 * and notify each pick the first channel present and otherwise only log a warning. getActivity and
 * getContainer hand modules the ISystemProxy so they can add views to the host container.
 */
package com.nd.android.react.wrapper;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.nd.android.react.wrapper.core.ndbridge.ISystemProxy;
import com.nd.android.react.wrapper.core.shell.NdCallback;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.IContainerProxy;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.IWebViewContainerListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 组件调用上下文，用于将JS与Native之间信息回传
 */

public class NativeContext implements INativeContext {

    private Context mContext;
    /**
     * Stored as passed, not copied, so putContextObject and putContextObjectMap write into the
     * caller's map; a null map makes every access throw.
     */
    private Map<String, Object> mContextObj;

    private Callback mSuccess;
    private Callback mFailure;
    private NdCallback mNdCallback;
    private ISystemProxy mSystemProxy;

    /**
     * Positional varargs: index 0 becomes the failure callback and index 1 the success callback,
     * so passing (fail, ok) in that order matters; with one element only failure is set, and extra
     * elements are ignored.
     */
    public NativeContext(Context context, ISystemProxy systemProxy, Map<String, Object> contextObj, Callback... callbacks) {
        this(context, systemProxy, contextObj);

        if (callbacks != null) {
            mFailure = callbacks.length > 0 ? callbacks[0] : null;
            mSuccess = callbacks.length > 1 ? callbacks[1] : null;
        }
    }

    /**
     * Leaves both Callbacks null, so every result goes to the NdCallback unless it is null too.
     */
    public NativeContext(Context context, ISystemProxy systemProxy, Map<String, Object> contextObj, NdCallback ndCallback) {
        this(context, systemProxy, contextObj);

        mNdCallback = ndCallback;
    }

    public NativeContext(Context context, ISystemProxy systemProxy, Map<String, Object> contextObj) {
        mContext = context;
        mSystemProxy = systemProxy;
        mContextObj = contextObj;
    }

    /**
     * 获取宿主Context
     * @return android.content.Context
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 保存业务参数
     * @param key
     * @param value
     */
    public void putContextObject(String key, Object value) {
        mContextObj.put(key, value);
    }

    @Override
    public void putContextObjectMap(Map<String, Object> objMap) {
        mContextObj.putAll(objMap);
    }

    /**
     * 获取业务参数
     * @param key
     * @return java.lang.Object
     */
    public Object getValue(String key) {
        return mContextObj.get(key);
    }

    /**
     * A success Callback wins over the NdCallback; if neither was given the value is dropped after
     * a warning.
     */
    @Override
    public void success(String jsonValue) {
        if (mSuccess != null) {
            mSuccess.invoke(jsonValue);
        } else if (mNdCallback != null) {
            mNdCallback.resolve(jsonValue);
        } else {
            Log.w(this.getClass().getName(), "We call success(" + jsonValue + "); but the caller have not give us one, checker your caller on js");
        }
    }

    @Override
    public void success(JSONObject data) {
        // Serializes the object with JSONObject.toString and takes the String path, so a null data
        // throws before any callback runs.
        success(data.toString());
    }

    @Override
    public void fail(String jsonValue) {
        if (mFailure != null) {
            mFailure.invoke(jsonValue);
        } else if (mNdCallback != null) {
            mNdCallback.reject(jsonValue);
        } else {
            Log.w(this.getClass().getName(), "We call fail(" + jsonValue + "); but the caller have not give us one, checker your caller on js");
        }
    }

    @Override
    public void fail(JSONObject data) {
        fail(data.toString());
    }

    @Override
    public void notify(JSONObject data) {
        notify(data.toString());
    }

    @Override
    public void notify(String jsonValue) {
        // Uses the same channel as fail when a Callback array was given, so progress values go to
        // the first varargs callback; only the NdCallback path has a separate notify.
        if (mFailure != null) {
            mFailure.invoke(jsonValue);
        } else if (mNdCallback != null) {
            mNdCallback.notify(jsonValue);
        } else {
            Log.w(this.getClass().getName(), "We call notify(" + jsonValue + "); but the caller have not give us one, checker your caller on js");
        }
    }

    /**
     * 回调JS
     * @param value 回传的值
     */
    @Deprecated
    @Override
    public void callListener(String value) {
        notify(value);
    }

    /**
     * 回调JS
     * @param data 回传的值
     */
    @Deprecated
    @Override
    public void callListener(JSONObject data) {
        notify(data);
    }

    @Override
    public IActivityProxy getActivity() {
        // Returns the system proxy itself, which is null when none was given.
        return mSystemProxy != null ? mSystemProxy : null;
    }

    @Override
    public IContainerProxy getContainer() {
        // Builds a new proxy on each call; only openFrame does anything, forwarding to the system
        // proxy, so it needs a non-null proxy, while the listener and refresh methods ignore their
        // input.
        return new IContainerProxy() {
            @Override
            public void openFrame(View v, ViewGroup.LayoutParams params) {
                mSystemProxy.openFrame(v, params);
            }

            @Override
            public void setContainerListener(IWebViewContainerListener listener) {
                //do nothing
            }

            @Override
            public void stopContainerRefresh() {
                //do nothing
            }

            @Override
            public void setContainerRefreshEnable(boolean enable) {
                //do nothing
            }

            @Override
            public void handleTouchEventFromHtml() {
                //do nothing
            }
        };
    }
}
