/*
 * Gathers the remind module's constants and user-scoped settings. It reads the service base URL
 * from the app factory's config manager and resolves the current user's id. Every user-dependent
 * call re-reads the current user, so the sync-time preferences and the database path follow
 * whichever user is signed in. Those two settings are kept through AlarmSpConfig and the app's
 * database directory.
 */
package com.nd.android.im.remind.sdk.basicService.config;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.io.File;

public class BusinessConfig {

    //默认10分钟超时
    public static final int REMIND_ME_LATER_SECOND = 10 * 60;
    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000.
     */
    public final static Long RECENT_EXPIRE = 30L * 24L * 60L * 60L * 1000L;
    public final static Long Alarm_EXPIRE_DELAY = 60L * 1000L;
    public final static String REMIND_CONFIG_API_BASE_URL_API = "REMIND_CONFIG_API_BASE_URL_API";
    public final static String ALARM_CONFIG_API_BASE_URL = "ALARM_CONFIG_API_BASE_URL";
    /**
     * One minute in milliseconds, 60,000.
     */
    public final static long Min = 60 * 1000;
    /**
     * Not final, so other code can change the page size at run time.
     */
    public static int PageSize = 200;

    private static BusinessConfig mInstance = null;

    public BusinessConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized, so threads calling this at the same time share one lazily created instance.
     */
    public static synchronized BusinessConfig getInstance() {
        if (mInstance == null) {
            mInstance = new BusinessConfig();
        }
        return mInstance;
    }

    /**
     * Returns null when there is no config manager or no bean for the remind component. It returns
     * an empty string when the bean lacks the property.
     */
    public String getBaseUrl() {
        IConfigManager cm = AppFactory.instance().getConfigManager();
        if (cm == null) {
            return null;
        }
        final IConfigBean bean = cm.getServiceBean("com.nd.social.remindcomponent");
        if (bean == null) {
            return null;
        }
        return bean.getProperty(REMIND_CONFIG_API_BASE_URL_API, "");
    }

    public long getUserID() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        // Gives 0 when there is no current user, the user object is null, or the uid is not
        // positive; otherwise it gives the uid.
        return currentUser == null || currentUser.getUser() == null?0:currentUser.getUser().getUid() > 0L?currentUser.getUser().getUid():0L;
    }


    public Context getContext() {
     return AppFactory.instance().getApplicationContext();
    }

    /**
     * Returns -1 when this user has never stored a sync time.
     */
    public long getLastAlarmUpdateTime() {
             return AlarmSpConfig.getInstance(getContext(), getUserID()).getLastAlarmUpdateTime();
    }

    public void setLastAlarmUpdateTime(long pTime) {
        AlarmSpConfig.getInstance(getContext(), getUserID()).setLastAlarmUpdateTime(pTime);
    }

    public String getDbPath() {
        // For uid 42 the file is "alarm_42.db". With no signed-in user the uid is 0, giving
        // "alarm_0.db".
        File f = getContext().getDatabasePath("alarm_" + getUserID() + ".db");
        if (f == null) {
            return "";
        }
        // mkdir creates only the immediate parent folder. If that fails, an empty path is returned
        // instead of one the database could not use.
        if (!f.getParentFile().exists()) {
            if (!f.getParentFile().mkdir()) {
                return "";
            }
        }
        return f.getAbsolutePath();
    }
}
