/*
 * Supplies the standard main React package with its Fresco module swapped for one whose image
 * pipeline uses ImageCacheKeyFactory. The first FrescoModule entry in the parent's list is
 * replaced at the same index, so the order of the other modules stays as the parent built it. A
 * null list, or one without a FrescoModule entry, is returned as it is.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.shell.MainReactPackage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import javax.inject.Provider;

/**
 * 描述:NdMainReactPackage类，用于替换FrescoModule
 */

public class NdMainReactPackage extends MainReactPackage {

    public NdMainReactPackage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
        // The parent's list is edited in place and returned, not copied.
        List<ModuleSpec> allModule = super.getNativeModules(context);
        ModuleSpec wantRemove = null;
        if (allModule != null) {
            // The loop breaks on the first match, so i is then that entry's index; with no match
            // wantRemove stays null and i is unused.
            int i = 0;
            for (ModuleSpec element : allModule) {
                if (element != null && FrescoModule.class.equals(element.getType())) {
                    wantRemove = element;
                    break;
                }
                i++;
            }

            if (wantRemove != null) {
                // Replacing at the same index keeps the registration order of the parent's
                // modules.
                allModule.set(i, getFrescoModule(context));
            }
            return allModule;
        }

        return allModule;
    }

    private ModuleSpec getFrescoModule(final ReactApplicationContext context) {
        // The config is built once, here, and shared by every module the provider creates.
        final ImagePipelineConfig config =
                FrescoModule.getDefaultConfigBuilder(context)
                        .setCacheKeyFactory(new ImageCacheKeyFactory())
                        .build();
        // The module itself is created only when the provider's get is called, each call giving a
        // new FrescoModule with that config.
        return new ModuleSpec(FrescoModule.class, new Provider<NativeModule>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public NativeModule get() {
                return new FrescoModule(context, true, config);
            }
        });
    }
}
