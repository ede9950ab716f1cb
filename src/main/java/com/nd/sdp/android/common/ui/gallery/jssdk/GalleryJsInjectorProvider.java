/*
 * Registers the gallery and video JavaScript bridge modules with the bridge framework. Each call
 * returns one new instance of each module and no JS instance classes.
 */
package com.nd.sdp.android.common.ui.gallery.jssdk;

import android.support.annotation.Keep;

import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Keep
public class GalleryJsInjectorProvider implements CommonJsInjectorProvider {

    @Override
    public List<IJsModule> getJsModulesList() {
        // Fresh module objects are built on every call; the returned list is fixed-size and backed
        // by this array.
        IJsModule[] modules = new IJsModule[]{
                new GalleryJsInterface(),
                new VideoJsInterface()
        };
        return Arrays.asList(modules);
    }

    @Override
    public List<Class<? extends IJsInstance>> getJsInstanceList() {
        return Collections.emptyList();
    }
}
