package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What a native method called from script gets: its context and container, values put in for it,
 * and the ways to answer (success, fail) or to call back later (callListener, notify).
 */
public interface INativeContext {

    Context getContext();

    IActivityProxy getActivity();

    IContainerProxy getContainer();

    Object getValue(String key);

    void putContextObjectMap(Map<String, Object> contextMap);

    void putContextObject(String key, Object obj);

    void success(String data);

    void success(JSONObject data);

    void fail(String errorMessage);

    void fail(JSONObject errorMessage);

    void callListener(String data);

    void callListener(JSONObject data);

    void notify(String data);

    void notify(JSONObject data);
}
