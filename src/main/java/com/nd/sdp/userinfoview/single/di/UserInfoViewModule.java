/*
 * Supplies the component's outside bindings: the application context from AppFactory, the operator
 * from the SDK's own component, the cache expiration from UIVSInstance, and a log instance.
 */
package com.nd.sdp.userinfoview.single.di;

import android.content.Context;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.single.BuildConfig;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UserInfoViewModule {

    public UserInfoViewModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @AppContext
    @Provides
    @Singleton
    public Context getAppContext() {
        return AppFactory.instance().getApplicationContext();
    }

    @Provides
    @Singleton
    IUIVSOperator operator() {
        return Dagger.instance.getSDKCmp().operator();
    }

    @InvalidDuration
    @Provides
    public long getInvalidDuration() {
        return UIVSInstance.instance().getCacheExpirationSecond();
    }

    @Provides
    @Singleton
    public ILog getILog() {
        // The log is looked up by this library's BuildConfig package name and the tag "UIVCS",
        // with whatever EntLog.getBuildType returns for "unknown" as the build type.
        return EntLog.instance().get(BuildConfig.class.getPackage().getName(), "UIVCS", EntLog.getBuildType("unknown"));
    }
}
