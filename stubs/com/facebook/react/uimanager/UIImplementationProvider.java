package com.facebook.react.uimanager;

/** Stand-in for React Native: the provider of its layout engine. */
public class UIImplementationProvider {
}
