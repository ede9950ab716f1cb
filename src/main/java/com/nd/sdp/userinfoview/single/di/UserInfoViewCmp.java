/*
 * Declares the singleton-scoped component over six modules. It exposes the application context,
 * the single and group view managers and the log, and offers inject methods that fill the fields
 * of objects built elsewhere.
 */
package com.nd.sdp.userinfoview.single.di;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.ent.glide.DentryImageGlideModule;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.for_group.ViewManagerG;
import com.nd.sdp.userinfoview.single.internal.buffer.Buffer;
import com.nd.sdp.userinfoview.single.internal.buffer.UserInfoBuffer;
import com.nd.sdp.userinfoview.single.internal.view.ViewImpl;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager;
import com.nd.sdp.userinfoview.single.internal.view.types.Factory;
import com.nd.sdp.userinfoview.single.internal.view.types.ParticleName;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        UserInfoViewModule.class,
        Buffer.Module.class,
        ViewManager.Module.class,
        Factory.Module.class,
        ViewManagerG.Module.class,
        UserInfoBuffer.Module.class
})
public interface UserInfoViewCmp {

    // The @AppContext qualifier matches this accessor to the context binding carrying the same
    // annotation in UserInfoViewModule.
    @AppContext
    Context getAppContext();

    IUserInfoViewManager manager();

    IViewManagerG managerForGroup();

    ILog iLog();

    // Each inject overload fills an existing instance, and the caller picks the overload by the
    // object's static type.
    void inject(ViewManager viewManager);

    void inject(ViewImpl view);

    void inject(ParticleName particleName);

    void inject(ViewManagerG viewManagerForGroup);

    void inject(Buffer buffer);

    void inject(UserInfoBuffer userInfoBuffer);

    // for glide
    void inject(DentryImageGlideModule dentryImageGlideModule);

}
