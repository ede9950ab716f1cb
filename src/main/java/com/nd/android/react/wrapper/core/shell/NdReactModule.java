/*
 * Native module named "NdDefaultModule" that JavaScript uses to reach the IBridge stored in the
 * shared EnvParam. Its constants publish the bridge's injected properties under
 * NdBatchedBridgeConfig. Its two React methods forward calls, together with this module's context,
 * to that bridge. Each use reads mEnvParam.bridge at call time and fails through an assertion
 * while no bridge is set.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * <p>
 * 默认ReactModule
 */

public class NdReactModule extends ReactContextBaseJavaModule {
    /**
     * Kept so the bridge receives the application context with every forwarded call.
     */
    private ReactApplicationContext mReactContext;
    private EnvParam mEnvParam;

    public NdReactModule(ReactApplicationContext reactContext, EnvParam param) {
        super(reactContext);
        mReactContext = reactContext;
        mEnvParam = param;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return "NdDefaultModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();


        try {
            // If getInjectedProperties throws JSONException, the trace is printed and the map
            // comes back empty, so JavaScript sees no NdBatchedBridgeConfig key.
            constants.put("NdBatchedBridgeConfig", Assertions
                    .assertNotNull(mEnvParam.bridge, NdReactPackage.BRIDGE_NULL_ERROR)
                    .getInjectedProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return constants;
    }

    @ReactMethod
    public void invokeMethod(String entryName, String method, String params, Callback fail, Callback success) {

        // Both callbacks are passed through unchanged; the bridge decides which of fail or success
        // fires.
        Assertions.assertNotNull(mEnvParam.bridge, NdReactPackage.BRIDGE_NULL_ERROR)
                .invokeMethod(mReactContext, entryName, method, params, fail, success);
    }

    @ReactMethod
    public void invokeWithPromise(int callbackId, String module, String method, String params) {
        // The bridge receives callbackId so it can match its later result to the JavaScript-side
        // promise.
        Assertions.assertNotNull(mEnvParam.bridge, NdReactPackage.BRIDGE_NULL_ERROR)
                .invokeWithPromise(mReactContext, callbackId, module, method, params);
    }
}
