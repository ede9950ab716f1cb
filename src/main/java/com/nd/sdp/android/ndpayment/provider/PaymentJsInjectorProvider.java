/*
 * Registers the payment module with the JS bridge: one PaymentJsModule and no JS instance classes.
 */
package com.nd.sdp.android.ndpayment.provider;

import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.Collections;
import java.util.List;

/**
 * 为外部组件提供js接口
 */
public class PaymentJsInjectorProvider implements CommonJsInjectorProvider {

    @Override
    public List<IJsModule> getJsModulesList() {

        // A new module is created on every call.
        IJsModule paymentJsModule = new PaymentJsModule();
        return Collections.singletonList(paymentJsModule);
    }

    @Override
    public List<Class<? extends IJsInstance>> getJsInstanceList() {

        // The empty list means no instance types are exposed.
        return Collections.emptyList();
    }
}
