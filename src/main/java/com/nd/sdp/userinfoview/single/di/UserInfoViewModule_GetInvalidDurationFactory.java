/*
 * Adapts getInvalidDuration to a Factory of Long. The component uses it unscoped, so every
 * injection calls the module.
 */
package com.nd.sdp.userinfoview.single.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoViewModule_GetInvalidDurationFactory implements Factory<Long> {
    private final UserInfoViewModule module;

    public UserInfoViewModule_GetInvalidDurationFactory(UserInfoViewModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Long get() {
        // The module returns a primitive long, which autoboxes to a non-null Long, so this check
        // never throws.
        return Preconditions.checkNotNull(
                module.getInvalidDuration(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Long> create(UserInfoViewModule module) {
        return new UserInfoViewModule_GetInvalidDurationFactory(module);
    }
}
