/*
 * Dagger module that supplies the SDK's shared dependencies. The application context and the
 * logger are singletons. The current uid and the cache expiration have no scope, so each injection
 * reads them again from the account manager and the SDK instance.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import android.content.Context;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.BuildConfig;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DIModule {
    public DIModule() {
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

    @CurrentUid
    @Provides
    public long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    @InvalidDuration
    @Provides
    public long getInvalidDuration() {
        return UIVSInstance.instance().getCacheExpirationSecond();
    }

    @Provides
    @Singleton
    public ILog getILog() {
        EntLog instance = EntLog.instance();
        // The logger is obtained for the SDK's BuildConfig package name under the tag "UIV", with
        // the build type taken from EntLog.getBuildType.
        ILog iLog = instance.get(BuildConfig.class.getPackage().getName(), "UIV", EntLog.getBuildType("unknown"));
        return iLog;
    }
}
