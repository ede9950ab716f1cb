/*
 * Declares the singleton-scoped component that exposes the org code's dependencies: the app
 * context, logger, org manager, HTTP DAO, sync delegate, and several per-user long and boolean
 * values. DaggerOrgCmp implements it, and OrgDagger holds an instance built with default modules.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.ILog;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.internal.ORGAdapter;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.orgsync.Sync;
import com.nd.social3.org.internal.orgsync.SyncDelegate;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        OrgModule.class,
        EntAppContext.Module.class,
        ORGAdapter.Module.class,
        SyncDelegate.Module.class
})
public interface OrgCmp {
    @EntAppContext.AppContext
    Context appContext();

    @Singleton ILog getILog();
    @Singleton IOrgManager getIOrgManager();
    @Singleton HttpDao getHttpDao();
    // Several accessors share the type long or boolean, so the OrgModule qualifier on each one
    // picks which provides method answers it.
    @OrgModule.CurrentUid long getCurrentUid();
    @OrgModule.CurrentOrgId long getUCOrgId();
    @OrgModule.IsMigrated boolean isAppMigrated();
    @OrgModule.IsVOrg boolean isVOrg();
    @OrgModule.Distance long getFixedTime();
    @OrgModule.CurrentNodeId long getCurrentNodeId();
    @Singleton Sync getSyncDelegate();
}
