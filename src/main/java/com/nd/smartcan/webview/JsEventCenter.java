package com.nd.smartcan.webview;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The events that the page of one web view listens to: the page registers an event name for a
 * module through the bridge, and each triggered event with a listener is handed to the page's
 * Bridge object.
 */
public class JsEventCenter {

    private final IWebView mWebView;
    private final Map<String, Set<String>> mListeners = new HashMap<String, Set<String>>();

    public JsEventCenter(IWebView webView) {
        mWebView = webView;
    }

    public synchronized void registerListener(String eventName, String moduleName) {
        Set<String> modules = mListeners.get(eventName);
        if (modules == null) {
            modules = new HashSet<String>();
            mListeners.put(eventName, modules);
        }
        modules.add(moduleName == null ? "" : moduleName);
    }

    public synchronized void unRegisterListener(String eventName, String moduleName) {
        Set<String> modules = mListeners.get(eventName);
        if (modules != null) {
            modules.remove(moduleName == null ? "" : moduleName);
            if (modules.isEmpty()) {
                mListeners.remove(eventName);
            }
        }
    }

    public synchronized boolean hasListener(String eventName) {
        return mListeners.containsKey(eventName);
    }

    /**
     * Hands the event to the page when it listens to it.
     *
     * @param jsonParam the event's parameters as a JSON object
     * @return true when the page listens to the event
     */
    public boolean triggerEvent(String eventName, String jsonParam) {
        if (!hasListener(eventName) || mWebView == null) {
            return false;
        }
        mWebView.evaluateJavascript("Bridge.triggerEvent('" + StringUtils.addSlashes(eventName) + "', "
                + (jsonParam == null ? "{}" : jsonParam) + ");");
        return true;
    }
}
