package com.nd.android.react.wrapper.core.provider;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * The React packages that a JS SDK package adds to React pages.
 */
public interface ReactInjectorProvider {

    List<ReactPackage> getReactPackageList();
}
