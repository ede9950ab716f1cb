/*
 * Dagger members injector that sets UIVSInstance's package-visible mILog from a Provider<ILog>.
 * injectMembers throws NullPointerException for a null target. The static injectMILog assigns the
 * field with no such check.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UIVSInstance_MembersInjector implements MembersInjector<UIVSInstance> {
    private final Provider<ILog> mILogProvider;

    public UIVSInstance_MembersInjector(Provider<ILog> mILogProvider) {
        assert mILogProvider != null;
        this.mILogProvider = mILogProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MembersInjector<UIVSInstance> create(Provider<ILog> mILogProvider) {
        return new UIVSInstance_MembersInjector(mILogProvider);
    }

    @Override
    public void injectMembers(UIVSInstance instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on each injection rather than once in the constructor.
            instance.mILog = this.mILogProvider.get();
        }
    }

    public static void injectMILog(UIVSInstance instance, Provider<ILog> mILogProvider) {
        instance.mILog = mILogProvider.get();
    }
}
