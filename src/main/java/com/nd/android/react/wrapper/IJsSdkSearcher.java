package com.nd.android.react.wrapper;

import com.nd.android.react.wrapper.core.provider.ReactInjectorProvider;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

/**
 * Finds the JS SDK packages a React page asks for by name: the JS modules and the React
 * packages of each.
 */
public interface IJsSdkSearcher {

    CommonJsInjectorProvider getJsInjectorProvider(String jssdkName);

    ReactInjectorProvider getReactInjectorProvider(String jssdkName);
}
