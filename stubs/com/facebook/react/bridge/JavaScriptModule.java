package com.facebook.react.bridge;

/** Stand-in for React Native: an interface of a script module that native code calls. */
public interface JavaScriptModule {
}
