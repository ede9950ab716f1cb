/*
 * Connects the organization module to the app framework and reacts to its lifecycle and events.
 * onInit sets up hosts and registers two framework events under COM_ID, naming onTabResume and
 * doEventUpdateUser as their handlers. afterInit reads the sync_on_start flag and registers the JS
 * bridge. That flag later decides whether a tab resume starts a sync. Logout clears the org cache,
 * disconnects the database and stops sync. A user-update event refreshes either this module's own
 * cache and database or the account client's cache, depending on whether the app is migrated.
 */
package com.nd.social3.org.internal;

import android.content.Context;
import android.content.Intent;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.cache.OrgCache;
import com.nd.social3.org.internal.cache.UserCache;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.js.JsHelper;
import com.nd.social3.org.internal.orgsync.Sync;
import com.nd.social3.org.internal.utils.Util;

public final class OrgComponent extends ComponentBase {

    private static final String TAG = "OrgComponent";

    /**
     * Resolved once from the dependency graph when the class loads and shared by every instance.
     */
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    /**
     * Written only in afterInit, with a default of false, so a tab resume before or without that
     * call never starts a sync.
     */
    private boolean mSyncOnStart;

    public OrgComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        Util.setupHost();

        String t = EVENT_SEND_OPEN_TAB_ACTIVITY;
        // The handler is named by a string, so it has to match the onTabResume method name
        // exactly; renaming the method would not be caught by the compiler.
        AppFactory.instance().getIApfEvent()
                .registerEvent(getContext(), t, OrgConst.COM_ID, "onTabResume", false);

        t = EVENT_UPDATE_USER;
        // Same string-named wiring as above, this time for doEventUpdateUser.
        AppFactory.instance().getIApfEvent()
                .registerEvent(getContext(), t, OrgConst.COM_ID, "doEventUpdateUser", false);
    }

    @Override
    public void afterInit(){
        super.afterInit();
        // Missing property reads as false.
        mSyncOnStart = getComponentConfigBean().getPropertyBool("sync_on_start", false);
        Log.d(TAG, "sync_on_start: " + mSyncOnStart);
        Log.d(TAG, "register js bridge..");
        // Registers the bridge with the application context, not the component context from
        // getContext().
        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
        JsHelper.registerJsBridge(context);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        // Only the page name "test", in any letter case, opens anything; it starts the activity by
        // class name inside the host app's package, and every other page name is ignored.
        if("test".equalsIgnoreCase(pageUri.getPageName())){
            String className = "com.nd.social3.org.test.HomeActivity";
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), className);
            context.startActivity(intent);
        }

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns a wrapper for the same test activity whatever the requested page is.
        return new PageWrapper("com.nd.social3.org.test.HomeActivity", pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener i) {

    }

    @Override
    public void onDestroy() {
    }

    private static final String EVENT_UPDATE_USER = "ORG_EVENT_UPDATE_LOCAL_USER";

    private static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        doLogout();
    }

    /**
     * Always returns null. A sync starts only when the flag is on, the app is migrated and the
     * sync delegate reports it can sync; any exception is logged and swallowed, so a tab resume
     * never throws.
     */
    public MapScriptable onTabResume(Context context, MapScriptable mapScriptable) {
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        try {
            Sync sync = cmp.getSyncDelegate();
            if (mSyncOnStart && cmp.isAppMigrated() && sync.canSync()) {
                sync.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "OrgComponent, onTabResume error", e);
        }
        return null;
    }

    private void doLogout() {
        Log.d(TAG, "doLogout. ");
        // The order is: clear the in-memory cache, close the database connection, then stop sync.
        OrgCache.instance().clear();
        DatabaseFactory.instance().disconnect();
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        Sync sync = cmp.getSyncDelegate();
        sync.stop();
    }

    /**
     * Expects the updated user as a JSON string under the key "user" and always hands param back.
     * A non-String value fails the cast, and that failure is caught and only logged.
     */
    public MapScriptable doEventUpdateUser(Context context, MapScriptable param){
        Log.d(TAG, "OrgComponent doEventUpdateUser. ");
        if (param == null) {
            Log.w(TAG, "OrgComponent doEventUpdateUser failed, param cannot be null. ");
            return param;
        }
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        try {
            String json = (String) param.get("user");
            if (cmp.isAppMigrated()) {
                UserInfoInternal user = Util.json2pojo(json, UserInfoInternal.class);
                // A uid of 0, which equals OrgConst.DEFAULT_CURRENT_UID, counts as no user, so
                // nothing is written.
                if (user != null && user.getUid() != 0) {
                    // update cache.
                    UserCache.getInstance(getContext()).update(user);

                    // The user is read back through the org manager after the cache update, and
                    // that result, not the parsed JSON, is what gets stored in the database.
                    UserInfo newUser = Org.getIOrgManager().getUserInfo(user.getUid());
                    // update database.
                    DatabaseFactory.getUserDao().createOrUpdate(DbUtil.toUserInfo(newUser));
                    Log.d(TAG, "OrgComponent doEventUpdateUser, update user: {uid:" + user.getUid()
                            + ", nickName:" + user.getNickName() + "}");
                }
            } else {
                // Non-migrated path: the account client's cache is updated first, then a network
                // fetch is triggered and its return value is discarded.
                User user = Util.json2pojo(json, User.class);
                if (user != null && user.getUid() != 0) {
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                    // update cache.
                    Org.getIOrgManager().getUserInfoFromNet(user.getUid());
                }
            }
        } catch (Exception e) {
            // Only the exception's string form is logged, not the stack trace.
            Log.e(TAG, "OrgComponent doEventUpdateUser error " + e);
        }
        return param;
    }

}
