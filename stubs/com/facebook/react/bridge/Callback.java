package com.facebook.react.bridge;

/** Stand-in for React Native: a script callback. */
public interface Callback {
    void invoke(Object... args);
}
