/*
 * Supplies the bindings that OrgCmp exposes, reading user, organisation and environment state from
 * account, app-factory and server-time services each time a method runs. isAppMigrated reads the
 * sdp-migrated environment flag, and that result decides whether currentUid and currentNodeId come
 * from BizUidManager or UCManager. getUCOrgId then looks up the user for currentUid. Qualifier
 * annotations separate bindings that share a type such as long or boolean. Methods call each other
 * directly rather than through the component, so each call repeats these lookups and their log
 * lines.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;
import android.os.SystemClock;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.ent.EntAppContext;
import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.time.ServerTimeManager;
import com.nd.social3.org.uid.BizUidManager;

import dagger.Provides;

import javax.inject.Qualifier;
import javax.inject.Singleton;

@dagger.Module
public class OrgModule {
    private static final String TAG = "OrgModule";

    @Qualifier
    @interface CurrentUid{}

    @Qualifier
    @interface CurrentNodeId{}

    @Qualifier
    @interface CurrentOrgId{}

    @Qualifier
    @interface IsMigrated{}

    @Qualifier
    @interface AppId{}

    @Qualifier
    @interface IsVOrg{}

    @Qualifier
    @interface Distance{}

    public OrgModule() {
if(Boolean.FALSE){System.out.println(Hack.class);}    }

    @Provides @Singleton ILog getILog() {
        return EntLog.instance().get("com.nd.social3.org.internal", "ORG");
    }

    @CurrentUid @Provides long currentUid(){
        // The source is chosen on each call: when the migrated flag is true the uid comes from
        // BizUidManager for the uc component, otherwise it is UCManager's current user.
        if (isAppMigrated()) {
            Context context = EntAppContext.instance.getAppContext();
            return BizUidManager.Companion.instance(context).getBizUid("com.nd.sdp.uc_component");
        } else {
            return UCManager.getInstance().getCurrentUserId();
        }
    }

    @CurrentNodeId @Provides long currentNodeId(){
        if (isAppMigrated()) {
            Context context = EntAppContext.instance.getAppContext();
            return BizUidManager.Companion.instance(context).getBizNodeId("com.nd.sdp.uc_component");
        } else {
            // Apps that are not migrated have no node id here, so callers get 0.
            return 0L;
        }
    }

    @Provides HttpDao getHttpDao() {
        return HttpDao.instance(EntAppContext.instance.getAppContext());
    }

    @Provides @Distance long getFixedTime(){
        final Context context = EntAppContext.instance.getAppContext();
        final ServerTimeManager serverTimeManager = ServerTimeManager.instance(context);
        // Adds the stored gap to elapsedRealtime, which counts from boot and does not move when
        // the wall clock is changed; for example, 5000 plus a gap of 200 gives 5200.
        return SystemClock.elapsedRealtime() + serverTimeManager.getGap();
    }

    @Provides @CurrentOrgId
    long getUCOrgId(){
        // Stays 0 when the user lookup throws DaoException, so callers see 0 rather than an
        // exception.
        long orgId = 0L;
        try {
            User user = UCManager.getInstance()
                    .getUserById(currentUid(), null, false);
            orgId = user.getOrganization().getOrgId();
            getILog().d(TAG, "orgId=["+orgId+"]");
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return orgId;
    }

    @Provides @IsMigrated
    boolean isAppMigrated() {
        // A missing key yields "false", and parseBoolean returns true only for a case-insensitive
        // "true", so any other value such as "yes" or "1" gives false.
        String migrated = AppFactory.instance().getEnvironment("sdp-migrated","false");
        getILog().d(TAG, "migrated=["+migrated+"]");
        boolean migratedBool = false;
        try {
            migratedBool = Boolean.parseBoolean(migrated);
        } catch (Exception e){ }
        getILog().d(TAG, "return migratedBool=["+migratedBool+"]");
        return migratedBool;
    }

    @Provides @AppId
    String getAppId() {
        // Falls back to an empty string when appid is absent, and logs through the component held
        // by OrgDagger instead of calling getILog directly.
        String appId = AppFactory.instance().getEnvironment("appid","");
        OrgDagger.instance.getOrgCmp().getILog().d(TAG, appId);
        return appId;
    }

    @Provides @IsVOrg
    boolean isVOrg(){
        // VORGManager is only asked when Util reports it is compiled into the app; a name that
        // EntStringUtil.isEmpty counts as empty gives false.
        if (Util.vorgCompiledInApk(getILog())) {
            String vorgName = VORGManager.getInstance().getVORGName();
            getILog().d(TAG, "vorgName=["+vorgName+"]");
            return !EntStringUtil.isEmpty(vorgName);
        } else {
            return false;
        }
    }
}
