/*
 * Dagger members injector that fills ProcessorManager's package-visible mILog from a
 * Provider<ILog>. injectMembers rejects a null target with NullPointerException. The static
 * injectMILog makes the same assignment without that check.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProcessorManager_MembersInjector implements MembersInjector<ProcessorManager> {
    private final Provider<ILog> mILogProvider;

    public ProcessorManager_MembersInjector(Provider<ILog> mILogProvider) {
        assert mILogProvider != null;
        this.mILogProvider = mILogProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MembersInjector<ProcessorManager> create(Provider<ILog> mILogProvider) {
        return new ProcessorManager_MembersInjector(mILogProvider);
    }

    @Override
    public void injectMembers(ProcessorManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on each injection, so whether instances share one logger
            // depends on that provider's binding.
            instance.mILog = this.mILogProvider.get();
        }
    }

    public static void injectMILog(ProcessorManager instance, Provider<ILog> mILogProvider) {
        instance.mILog = mILogProvider.get();
    }
}
