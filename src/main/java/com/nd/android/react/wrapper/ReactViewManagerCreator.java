/*
 * Supplies the React Native view managers to register for a given React application context.
 */
package com.nd.android.react.wrapper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactViewManagerCreator {

    List<? extends ViewManager> create(ReactApplicationContext reactContext);
}
