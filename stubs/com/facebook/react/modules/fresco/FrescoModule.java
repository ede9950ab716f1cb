/*
 * Keeps only the config, ignoring clearOnDestroy, which in React Native clears image caches on
 * destroy.
 */
package com.facebook.react.modules.fresco;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** Stand-in for React Native's image module, with the image pipeline's settings. */
public class FrescoModule extends ReactContextBaseJavaModule {

    private final ImagePipelineConfig mConfig;

    public FrescoModule(ReactApplicationContext context) {
        this(context, true, null);
    }

    public FrescoModule(ReactApplicationContext context, boolean clearOnDestroy, ImagePipelineConfig config) {
        super(context);
        mConfig = config;
    }

    public static ImagePipelineConfig.Builder getDefaultConfigBuilder(ReactApplicationContext context) {
        return ImagePipelineConfig.newBuilder(context.getApplicationContext());
    }

    public ImagePipelineConfig getConfig() {
        return mConfig;
    }

    @Override
    public String getName() {
        return "FrescoModule";
    }
}
