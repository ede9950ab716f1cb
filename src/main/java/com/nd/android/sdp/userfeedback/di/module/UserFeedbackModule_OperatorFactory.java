/*
 * Adapts UserFeedbackModule.operator to Factory. Each get calls the module, which constructs a new
 * FeedbackOperatorImpl, so sharing comes only from the ScopedProvider the component wraps around
 * this factory.
 */
package com.nd.android.sdp.userfeedback.di.module;

import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFeedbackModule_OperatorFactory implements Factory<FeedbackOperator> {
    private final UserFeedbackModule module;

    public UserFeedbackModule_OperatorFactory(UserFeedbackModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public FeedbackOperator get() {
        // A null operator fails here with NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.operator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeedbackOperator> create(UserFeedbackModule module) {
        return new UserFeedbackModule_OperatorFactory(module);
    }
}
