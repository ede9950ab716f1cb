/*
 * Dagger members injector that fills two UIVSOperator fields, the logger and the @InvalidDuration
 * value, from providers. injectMembers refuses a null target and sets both fields. The static
 * helpers set one field each without that check.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UIVSOperator_MembersInjector implements MembersInjector<UIVSOperator> {
    private final Provider<ILog> mILogProvider;
    private final Provider<Long> mInvalidDurationProvider;

    public UIVSOperator_MembersInjector(Provider<ILog> mILogProvider, Provider<Long> mInvalidDurationProvider) {
        assert mILogProvider != null;
        this.mILogProvider = mILogProvider;
        assert mInvalidDurationProvider != null;
        this.mInvalidDurationProvider = mInvalidDurationProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MembersInjector<UIVSOperator> create(Provider<ILog> mILogProvider, Provider<Long> mInvalidDurationProvider) {
        return new UIVSOperator_MembersInjector(mILogProvider, mInvalidDurationProvider);
    }

    @Override
    public void injectMembers(UIVSOperator instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mILog = this.mILogProvider.get();
            // The provider yields a boxed Long that longValue() unboxes; a null from it would
            // throw NullPointerException here before the field is set.
            instance.mInvalidDuration = this.mInvalidDurationProvider.get().longValue();
        }
    }

    public static void injectMILog(UIVSOperator instance, Provider<ILog> mILogProvider) {
        instance.mILog = mILogProvider.get();
    }

    public static void injectMInvalidDuration(UIVSOperator instance, Provider<Long> mInvalidDurationProvider) {
        // The same unboxing as in injectMembers, so a null Long fails the same way.
        instance.mInvalidDuration = mInvalidDurationProvider.get().longValue();
    }
}
