package com.facebook.react.common;

/** Stand-in for React Native: the host activity's state. */
public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
