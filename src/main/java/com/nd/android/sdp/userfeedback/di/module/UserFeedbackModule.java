/*
 * Supplies the objects the feedback graph injects: the application object from AppFactory, a new
 * FeedbackOperatorImpl, and an error handler bound to that application and the feedback component
 * id. All three methods are Singleton-marked, so the component caches each result it requests.
 */
package com.nd.android.sdp.userfeedback.di.module;

import android.app.Application;

import com.nd.android.sdp.userfeedback.Feedback;
import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.android.sdp.userfeedback.sdk.FeedbackOperatorImpl;
import com.nd.ent.error.ErrorImpl;
import com.nd.ent.error.IError;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UserFeedbackModule {
    public UserFeedbackModule() {
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Singleton
    @Provides
    Application application() {
        // The cast throws ClassCastException if the returned context is not an Application.
        return (Application) AppFactory.instance().getIApfApplication().getApplicationContext();
    }

    @Provides
    @Singleton
    FeedbackOperator operator() {
        return new FeedbackOperatorImpl();
    }

    @Singleton
    @Provides
    IError error() {
        // Calls application directly, so its Singleton mark has no effect here and the AppFactory
        // lookup runs again.
        ErrorImpl error = ErrorImpl.instance(application(), Feedback.instance.getComponentId());
        // Configures the USER_FEEDBACK prefix on the handler before it is returned and cached.
        error.addDaoProcessorPrefix("USER_FEEDBACK", "userfeedback_e_");
        return error;
    }
}
