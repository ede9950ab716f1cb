package com.nd.smartcan.appfactory.script.bridge;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the JS SDKs of the app (app/nd_sdk.json: name to {"android-class": provider}) and makes
 * their providers, once each.
 */
public final class CommonJsPackageSearcher {

    private static final String TAG = "CommonJsPackageSearcher";
    private static final String ANDROID_CLASS = "android-class";
    private static CommonJsPackageSearcher sRegistry;

    private final Map<String, Object> mNdSdk;
    private final Map<String, CommonJsInjectorProvider> mProviders = new HashMap<String, CommonJsInjectorProvider>();

    private CommonJsPackageSearcher() {
        mNdSdk = Json2JavaUtil.presetNdSdkToMap(AppFactory.instance().getJsonFactory());
    }

    public static synchronized CommonJsPackageSearcher getRegistry() {
        if (sRegistry == null) {
            sRegistry = new CommonJsPackageSearcher();
        }
        return sRegistry;
    }

    private String getClassName(String sdkName) {
        Object sdk = mNdSdk.get(sdkName);
        Object className = sdk instanceof Map ? ((Map<?, ?>) sdk).get(ANDROID_CLASS) : null;
        return className == null ? null : className.toString();
    }

    /** The provider of the SDK, or null when the app has no such SDK. */
    public synchronized CommonJsInjectorProvider getJsInjectorProvider(String sdkName) {
        CommonJsInjectorProvider provider = mProviders.get(sdkName);
        String className = provider == null ? getClassName(sdkName) : null;
        if (!TextUtils.isEmpty(className)) {
            try {
                provider = (CommonJsInjectorProvider) Class.forName(className).newInstance();
                mProviders.put(sdkName, provider);
            } catch (Exception | LinkageError e) {
                Logger.w(TAG, "cannot create " + className + ": " + e);
            }
        }
        return provider;
    }

    /** The name of the SDK whose provider is the class, or null. */
    public String searchJsInjectorProvider(String className) {
        for (String name : mNdSdk.keySet()) {
            if (TextUtils.equals(className, getClassName(name))) {
                return name;
            }
        }
        return null;
    }
}
