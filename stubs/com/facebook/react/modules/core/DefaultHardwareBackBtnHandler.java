package com.facebook.react.modules.core;

/** Stand-in for React Native: the back key the script did not handle. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
