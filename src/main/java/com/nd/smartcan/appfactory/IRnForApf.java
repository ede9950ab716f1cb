/*
 * Callbacks taking a ReactPackage or ReactViewManagerCreator; AppFactoryConfig.Builder.build
 * requires an implementation.
 */
package com.nd.smartcan.appfactory;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;

/**
 * Description:AppFactory对rn定制的事件
 */
public interface IRnForApf {
    void addReactPackage(ReactPackage reactPackage);

    void addReactViewManagerCreator(ReactViewManagerCreator reactViewManagerCreator);
}
