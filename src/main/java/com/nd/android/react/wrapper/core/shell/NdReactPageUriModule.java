/*
 * Exposes the package's parameter map to JavaScript as the constants of the module named
 * "PageUri", read from the EnvParam shared with the other modules.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class NdReactPageUriModule extends ReactContextBaseJavaModule {
    private EnvParam mEnvParam;

    public NdReactPageUriModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mEnvParam = envParam;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Fails through the assertion if no param map has been bound. The map itself is returned,
        // so its contents when React reads the constants are what JavaScript sees.
        Assertions.assertNotNull(mEnvParam.param, NdReactPackage.PARAM_NULL_ERROR);
        return mEnvParam.param;
    }

    @Override
    public String getName() {
        return "PageUri";
    }
}
