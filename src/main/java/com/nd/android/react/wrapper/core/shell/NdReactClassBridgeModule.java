/*
 * Registers a native module named "NdDefaultClassModule" that passes JS requests to the IBridge in
 * the shared EnvParam. It exposes the bridge's injected class properties as a constant and creates
 * or removes bridge-held instances by id. The bridge is read from EnvParam at each use, so bind
 * may run after construction but must run before the constants are read or a method is called, or
 * assertNotNull throws.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述:桥文件类，提供一些与平台交互的方法
 *
 * 1.JS与Android之间的类映射信息注入<br>
 * 2.JS提供Android对象的生命周期的管理方法<br>
 */

public class NdReactClassBridgeModule extends ReactContextBaseJavaModule {

    /**
     * Shared with the package that built this module; its bridge field is read on demand.
     */
    private EnvParam mEnvParam;

    public NdReactClassBridgeModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);

        mEnvParam = envParam;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return "NdDefaultClassModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // A new map on each call holds the one constant JS reads.
        Map<String, Object> constants = new HashMap<>();

        IBridge bridge =
                Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");

        try {
            // On JSONException only the stack trace is printed and the map is returned without
            // "NdBatchedBridgeConfig", so JS gets no class config.
            constants.put("NdBatchedBridgeConfig", bridge.getInjectedClassProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return constants;
    }

    @ReactMethod
    public void newInstance(String instanceId, String classId, String param) {
        // JS supplies the new instance's id, its class id and a parameter string, all passed to
        // the bridge unchanged.
        Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null")
              .newInstance(instanceId, classId, param);
    }

    @ReactMethod
    public void deleteInstance(String instanceId) {
        // Removes the injected object the bridge holds under the given instance id.
        Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null")
                .removeInjectObject(instanceId);
    }
}
