package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

/**
 * Finds the JS SDK packages that a page asks for by name.
 */
public interface IJsSdkProvider {

    /**
     * @param packageName name of a JS SDK package
     * @return its injector provider, or null
     */
    CommonJsInjectorProvider getJsInjectorProvider(String packageName);

    /**
     * @param className name of a JS module
     * @return the name of the package that provides it, or null
     */
    String searchJsInjectorProvider(String className);
}
