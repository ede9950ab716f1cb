package com.facebook.react.bridge;

/** Stand-in for React Native: a script promise. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable e);
}
