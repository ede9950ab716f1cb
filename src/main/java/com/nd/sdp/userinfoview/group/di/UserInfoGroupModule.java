/*
 * Supplies the group component's outside dependencies: a tagged logger, the application context,
 * and two managers taken from other components' shared instances. Each method is marked
 * @Singleton, so the component calls it at most once per component and caches the result.
 */
package com.nd.sdp.userinfoview.group.di;

import android.content.Context;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.BuildConfig;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * group模块的依赖
 */
@dagger.Module
public class UserInfoGroupModule {

    public UserInfoGroupModule() {
        if(false) {System.out.println(Hack.class);}
    }

    @Provides
    @Singleton
    public ILog getILog() {
        EntLog instance = EntLog.instance();
        // The logger is keyed by this module's package name, read from BuildConfig's class, so the
        // key follows the package rather than a fixed string.
        return instance.get(BuildConfig.class.getPackage().getName(), "UIVCG", EntLog.getBuildType("unknown"));
    }

    @Provides
    @Singleton
    public IProcessorManager getIProcessorManager() {
        return Dagger.instance.getSDKCmp().processor();
    }

    @Provides
    @Singleton
    @AppContext
    public Context getAppContext() {
        return AppFactory.instance().getApplicationContext();
    }

    @Provides
    @Singleton
    IViewManagerG managerForGroup() {
        return UserInfoViewDagger.instance.getUserInfoViewCmp().managerForGroup();
    }
}
