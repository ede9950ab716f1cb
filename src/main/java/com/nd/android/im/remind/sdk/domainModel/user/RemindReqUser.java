/*
 * One user entry of a business's request list: the user ID, a type string and the business code.
 * The alarm store service is taken from the factory at construction. recentNoAsk writes a
 * do-not-ask record stamped with the current time for this business, user and type.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;

public class RemindReqUser {
    /**
     * The 0 and empty-string defaults remain whenever a constructor does not set them, and they
     * then become the keys of the stored record.
     */
    protected long mUserID = 0L;
    protected String mUserType = "";
    protected String mBiz = "";
    protected IAlarmStoreService mStoreService = null;

    public RemindReqUser() {
        this.mStoreService = RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    /**
     * Leaves the business code and user type empty.
     */
    public RemindReqUser(long pUserID) {
        this.mUserID = pUserID;
        this.mStoreService = RemindServiceFactory.getInstance().getAlarmStorageService();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Like the other constructors, this one sets mStoreService, which recentNoAsk uses to save
     * the record.
     */
    public RemindReqUser(String pBiz, Long pUid, String pUserType) {
        this.mBiz = pBiz;
        // pUid is unboxed here, so a null ID throws a NullPointerException.
        this.mUserID = pUid;
        this.mUserType = pUserType;
        this.mStoreService = RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    public long getUserID() {
        return this.mUserID;
    }

    /**
     * Nothing is written until subscription. Each subscription saves or overwrites the record with
     * a fresh timestamp, then emits true and completes.
     */
    public Observable<Boolean> recentNoAsk() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                Long addTime = System.currentTimeMillis();
                RemindReqUser.this.mStoreService.saveOrUpdateRecent(RemindReqUser.this.mBiz, RemindReqUser.this.mUserID, RemindReqUser.this.mUserType, addTime);
                pSubscriber.onNext(true);
                pSubscriber.onCompleted();
            }
        });
    }
}
