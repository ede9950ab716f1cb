package com.facebook.react.devsupport.interfaces;

/** Stand-in for React Native's developer menu. */
public interface DevSupportManager {
    void showDevOptionsDialog();

    boolean getDevSupportEnabled();

    void setDevSupportEnabled(boolean enabled);

    void handleReloadJS();
}
