/*
 * Hands out the shared HTTP, storage and database services of the remind SDK. One eagerly created
 * instance keeps each service in a field and builds it on first request. AlarmSynchronizer fetches
 * its store and HTTP services through here on every use, so it picks up new instances after clear.
 * clear drops five of the six cached services.
 */
package com.nd.android.im.remind.sdk.basicService;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.AlarmStoreServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.impl.RemindDbServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IUserHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.AlarmHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.RemindHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.RemindRequestHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.impl.UserHttpServiceImpl;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 消息提醒服务类的工厂
 */

public class RemindServiceFactory {

    private static RemindServiceFactory ourInstance  = new RemindServiceFactory();
    private IUserHttpService            mUserService  = null;
    private IRemindRequestHttpService   mRequestService = null;
    private IAlarmHttpService           mAlarmHttpService = null;
    private IAlarmStoreService          mAlarmStorageService = null;
    private IRemindHttpService          mRemindService = null;
    private IRemindDbService            mRemindDbService = null;
    public static RemindServiceFactory getInstance() {
        return ourInstance;
    }

    /**
     * The constructor is public, so instances beyond the shared one can be made, each with its own
     * cache.
     */
    public RemindServiceFactory()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * All the lazy getters follow one pattern: a null field is filled with a new implementation,
     * and that same object is returned until clear resets the field.
     */
    public IUserHttpService getUserHttpService() {
        if (mUserService == null) {
            mUserService = new UserHttpServiceImpl();
        }
        return mUserService;
    }

    public IRemindRequestHttpService getRemindRequestHttpService() {
        if ( mRequestService == null) {
            mRequestService = new RemindRequestHttpServiceImpl();
        }
        return  mRequestService;
    }

    public IAlarmHttpService getAlarmHttpService() {
        if(mAlarmHttpService == null ) {
            mAlarmHttpService = new AlarmHttpServiceImpl();
        }
        return mAlarmHttpService;
    }

    public IRemindHttpService getRemindHttpService() {
        if( mRemindService == null) {
            mRemindService = new RemindHttpServiceImpl();
        }
        return mRemindService;
    }

    /**
     * The database service is built from BusinessConfig's context and database path. If
     * construction throws, null is returned and the field stays null, so callers must handle null
     * and the next call tries again.
     */
    public IRemindDbService getRemindDbService() {
        if( mRemindDbService == null) {
            try {
                mRemindDbService = new RemindDbServiceImpl(BusinessConfig.getInstance().getContext(), BusinessConfig.getInstance().getDbPath());
            } catch (Exception e) {
                return null;
            }
        }
        return mRemindDbService;
    }

    public IAlarmStoreService getAlarmStorageService() {
        if(mAlarmStorageService == null ) {
            mAlarmStorageService = new AlarmStoreServiceImpl();
        }
        return mAlarmStorageService;
    }

    /**
     * mRemindDbService is not reset, so the database service created before clear keeps being
     * returned afterwards.
     */
    public void clear() {
        mAlarmHttpService     = null;
        mAlarmStorageService  = null;
        mRemindService        = null;
        mRequestService       = null;
        mUserService          = null;
    }
}
