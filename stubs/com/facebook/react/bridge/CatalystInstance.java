package com.facebook.react.bridge;

/** Stand-in for React Native's bridge to the script engine. */
public interface CatalystInstance {
    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    boolean isDestroyed();
}
