/*
 * Declares the SDK's singleton-scoped Dagger component over its seven listed modules. Its
 * provision methods hand callers the operator, the processor manager, the current uid and the
 * logger. Each inject method fills the @Inject fields of an object that was built outside the
 * graph. @Singleton bindings are shared within one component instance.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.internal.UIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.cache.CacheDao;
import com.nd.sdp.userinfoview.sdk.internal.db.DbDao;
import com.nd.sdp.userinfoview.sdk.internal.db.DbHandler;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.Interceptor;
import com.nd.sdp.userinfoview.sdk.internal.name.NameCache;
import com.nd.sdp.userinfoview.sdk.internal.provider.CacheProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.DbProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.NetProvider;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import dagger.Component;

import javax.inject.Singleton;

/**
 * SDK模块Dagger2的Component, 对外暴露的依赖、类型见本文件对应Module
 */
@Singleton
@Component(modules = {DIModule.class, UIVSOperator.Module.class, ProcessorManager.Module.class, CacheDao.Module.class,
        DbDao.Module.class, NameCache.Module.class, Interceptor.Module.class})
public interface SDKCmp {

    IUIVSOperator operator();

    IProcessorManager processor();

    // The @CurrentUid qualifier has to match the one on the providing method, or this plain long
    // binding is not found.
    @CurrentUid
    long getCurrentUid();

    ILog getILog();

    // Dagger picks an inject overload by the argument's static type, so a subclass passed here
    // gets only the fields declared for that type.
    void inject(UIVSInstance uivsInstance);

    void inject(UIVSOperator uivsOperator);

    void inject(ProcessorManager processorManager);

    void inject(CacheProvider cacheProvider);

    void inject(DbProvider dbProvider);

    void inject(NetProvider netProvider);

    void inject(DbHandler dbHandler);

    // This name is fully qualified because the simple name DbHandler is already taken by the
    // imported db package class, so the two overloads inject different classes.
    void inject(com.nd.sdp.userinfoview.sdk.internal.database.DbHandler dbHandler);

    void inject(NameCache nameCache);

    void inject(Interceptor interceptor);
}
