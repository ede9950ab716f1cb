/*
 * Dagger factory that supplies the IProcessorManager made by ProcessorManager.Module. get() calls
 * the module's processor() method on every call and refuses a null result.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorManager$Module_ProcessorFactory implements Factory<IProcessorManager> {
    private final ProcessorManager.Module module;

    public ProcessorManager$Module_ProcessorFactory(ProcessorManager.Module module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IProcessorManager get() {
        // Preconditions.checkNotNull throws NullPointerException with this message when
        // processor() returns null; otherwise the value passes through unchanged.
        return Preconditions.checkNotNull(this.module.processor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IProcessorManager> create(ProcessorManager.Module module) {
        return new ProcessorManager$Module_ProcessorFactory(module);
    }
}
