/*
 * Adapts UserFeedbackModule.error to Factory so the component can wrap it in ScopedProvider. get
 * itself caches nothing and runs module.error on every call.
 */
package com.nd.android.sdp.userfeedback.di.module;

import com.nd.ent.error.IError;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFeedbackModule_ErrorFactory implements Factory<IError> {
    private final UserFeedbackModule module;

    public UserFeedbackModule_ErrorFactory(UserFeedbackModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public IError get() {
        // A null handler throws NullPointerException here rather than reaching injected fields.
        return Preconditions.checkNotNull(module.error(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IError> create(UserFeedbackModule module) {
        return new UserFeedbackModule_ErrorFactory(module);
    }
}
