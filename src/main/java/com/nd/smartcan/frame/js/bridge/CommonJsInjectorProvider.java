package com.nd.smartcan.frame.js.bridge;

import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.List;

/**
 * Supplies a component's script modules and instance classes to the bridges (web view and React).
 */
public interface CommonJsInjectorProvider {

    List<IJsModule> getJsModulesList();

    List<Class<? extends IJsInstance>> getJsInstanceList();
}
