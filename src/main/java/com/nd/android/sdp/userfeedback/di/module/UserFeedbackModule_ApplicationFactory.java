/*
 * Adapts UserFeedbackModule.application to the Factory interface. Each get calls the module again
 * without caching, and create wraps the given module.
 */
package com.nd.android.sdp.userfeedback.di.module;

import android.app.Application;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFeedbackModule_ApplicationFactory implements Factory<Application> {
    private final UserFeedbackModule module;

    public UserFeedbackModule_ApplicationFactory(UserFeedbackModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public Application get() {
        // A null from the module throws NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(module.application(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(UserFeedbackModule module) {
        return new UserFeedbackModule_ApplicationFactory(module);
    }
}
