package com.facebook.react.bridge;

/** Stand-in for React Native: a module that scripts call. */
public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
