package com.facebook.react.bridge;

/** Stand-in for React Native: hears the host activity's life. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
