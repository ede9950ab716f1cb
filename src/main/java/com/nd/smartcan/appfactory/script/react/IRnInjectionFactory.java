/*
 * Contract for a module that supplies a React package, a view-manager creator and the ids of the
 * components it depends on, plus teardown.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;

import java.util.List;

public interface IRnInjectionFactory {
    List<String> getDependComIds();
    ReactPackage getReactPackage();
    ReactViewManagerCreator getReactViewManagerCreator();
    void onDestroy();
}
