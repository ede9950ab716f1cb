package com.nd.smartcan.appfactory.script.react;

import com.nd.android.react.wrapper.core.provider.ReactInjectorProvider;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

/**
 * A JS SDK of a React page: its name and version and the providers of its JS and React modules.
 */
public class JSSdkInfo {

    private String name;
    private String version;
    private CommonJsInjectorProvider commonJsInjectorProvider;
    private ReactInjectorProvider reactInjectorProvider;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CommonJsInjectorProvider getCommonJsInjectorProvider() {
        return commonJsInjectorProvider;
    }

    public void setCommonJsInjectorProvider(CommonJsInjectorProvider provider) {
        this.commonJsInjectorProvider = provider;
    }

    public ReactInjectorProvider getReactInjectorProvider() {
        return reactInjectorProvider;
    }

    public void setReactInjectorProvider(ReactInjectorProvider provider) {
        this.reactInjectorProvider = provider;
    }
}
