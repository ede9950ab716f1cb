/*
 * Declares the group component. Four getters expose singletons built from the listed modules, and
 * the inject methods fill the fields of instances that the group code creates itself. Because the
 * component is @Singleton, each binding is created once per component instance, and
 * UserInfoGroupDagger holds the shared one.
 */
package com.nd.sdp.userinfoview.group.di;

import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.internal.DataSourceUpdateObserver;
import com.nd.sdp.userinfoview.group.internal.GroupRequestFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewLifecycleListener;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager;
import com.nd.sdp.userinfoview.group.internal.UserInfoGroupView;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager;
import com.nd.sdp.userinfoview.single.internal.view.types.Factory;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Group模块Dagger2的Component, 对外暴露的依赖、类型见本文件对应Module
 */
@Singleton
@Component(modules = {UserInfoGroupModule.class, GroupViewManager.Module.class, ViewManager.Module.class, Factory.Module.class, GroupRequestFactory.Module.class})
public interface UserInfoGroupCmp {

    IProcessorManager processor();

    IGroupViewManager manager();

    IGroupRequestFactory getDefaultParamsFactory();

    ILog getILog();

    void inject(GroupViewManager groupViewManager);

    void inject(UserInfoGroupView userInfoGroupView);

    // Nothing in MyRequest is injected; the implementation does nothing for this call.
    void inject(GroupViewManager.MyRequest myRequest);

    void inject(DataSourceUpdateObserver dataSourceUpdateObserver);

    void inject(GroupViewLifecycleListener groupViewLifecycleListener);
}
