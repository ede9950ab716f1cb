/*
 * Base class for server-backed user lists of one business code. Public add, delete and list calls
 * wrap the subclass hooks doAdd, doDel, getUserList(offset, limit) and generateUser in Observables
 * that do their work only when subscribed, on the subscribing thread unless the caller applies a
 * scheduler. Do-not-ask state lives in local storage through the alarm store service, keyed by
 * business code, user ID and getUserType. donotAskRecent writes that state, and isNeedAsk reads it
 * back against BusinessConfig.RECENT_EXPIRE.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IUserHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.enumConst.UserType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class RemindReqUserList implements IUserList {
    /**
     * Stays empty when the no-argument constructor is used. Every server and storage call passes
     * it as the business key.
     */
    protected String mBizCode = "";
    /**
     * Never set in this class. Subclasses set it after a complete network load so that later reads
     * can come from the cache.
     */
    protected boolean mLoadSuccess = false;

    public RemindReqUserList() {
    }

    public RemindReqUserList(String pBizCode) {
        this.mBizCode = pBizCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both service getters look the service up from the factory on every call instead of holding
     * it in a field.
     */
    protected IUserHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getUserHttpService();
    }

    private IAlarmStoreService getStoreService() {
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    /**
     * The work runs once per subscription. Any exception from doAdd is printed and delivered
     * through onError. On success, exactly one list is emitted, followed by completion.
     */
    @Override
    public Observable<List<RemindReqUser>> addUsers(final List<Long> pUserIDs) {
        return Observable.create(new Observable.OnSubscribe<List<RemindReqUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<RemindReqUser>> pSubscriber) {
                try {
                    List<RemindReqUser> result = RemindReqUserList.this.doAdd(pUserIDs);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }

            }
        });
    }

    /**
     * Wraps the ID in a one-element list. It emits the first user added, or null when the hook
     * returned nothing, and errors pass through unchanged.
     */
    @Override
    public Observable<RemindReqUser> addUser(Long pUserID) {
        List<Long> uids = new ArrayList();
        uids.add(pUserID);
        return this.addUsers(uids).map(new Func1<List<RemindReqUser>, RemindReqUser>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public RemindReqUser call(List<RemindReqUser> pUsers) {
                return pUsers != null && pUsers.size() > 0 ? pUsers.get(0) : null;
            }
        });
    }

    /**
     * Saves or overwrites the record for this business, user and getUserType with the current
     * time. isNeedAsk measures the quiet period from that stamp.
     */
    @Override
    public Observable<Boolean> donotAskRecent(final Long pUserID) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                Long addTime = System.currentTimeMillis();
                RemindReqUserList.this.getStoreService().saveOrUpdateRecent(RemindReqUserList.this.mBizCode, pUserID, RemindReqUserList.this.getUserType(), addTime);
                pSubscriber.onNext(true);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> isNeedAsk(final Long pUserID) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                // Emits true when there is no record or the record is older than RECENT_EXPIRE
                // milliseconds, and false otherwise. Example: for a record saved at time T, a
                // check at exactly T + RECENT_EXPIRE still gives false because the test is
                // strictly greater; one millisecond later it gives true.
                RecentNoAskEntity entity = RemindReqUserList.this.getStoreService().getRecent(RemindReqUserList.this.mBizCode, pUserID, RemindReqUserList.this.getUserType());
                if (entity == null) {
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } else {
                    long addTime = entity.getAddTime();
                    if (System.currentTimeMillis() - addTime > BusinessConfig.RECENT_EXPIRE) {
                        pSubscriber.onNext(true);
                        pSubscriber.onCompleted();
                    } else {
                        pSubscriber.onNext(false);
                        pSubscriber.onCompleted();
                    }

                }
            }
        });
    }

    /**
     * Type key for the do-not-ask records. Here it is UserType.All, and BlackUserList keeps this
     * value because it does not override the method.
     */
    protected String getUserType() {
        return UserType.All.getValue();
    }

    /**
     * Follows the same error and emission rules as addUsers, with doDel as the hook.
     */
    @Override
    public Observable<List<RemindReqUser>> delUsers(final List<Long> pUserIDs) {
        return Observable.create(new Observable.OnSubscribe<List<RemindReqUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<RemindReqUser>> pSubscriber) {
                try {
                    List<RemindReqUser> result = RemindReqUserList.this.doDel(pUserIDs);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }

            }
        });
    }

    /**
     * Emits the first removed user or null, just as addUser does.
     */
    @Override
    public Observable<RemindReqUser> delUser(Long pUser) {
        List<Long> uids = new ArrayList();
        uids.add(pUser);
        return this.delUsers(uids).map(new Func1<List<RemindReqUser>, RemindReqUser>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public RemindReqUser call(List<RemindReqUser> pUsers) {
                return pUsers != null && pUsers.size() > 0 ? pUsers.get(0) : null;
            }
        });
    }

    /**
     * Loads the full list one page at a time through the getUserList hook, advancing the offset by
     * the count each page returns. Example: with a page size of 20 and 45 users, requests go to
     * offsets 0, 20 and 40; the third page holds 5 users, so the loop stops. When the total is an
     * exact multiple of the page size, one extra request is made, and its shorter page ends the
     * loop.
     */
    protected Observable<List<RemindReqUser>> getUserListFromNet() {
        return Observable.create(new Observable.OnSubscribe<List<RemindReqUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<RemindReqUser>> pSubscriber) {
                int offset = 0;
                List<RemindReqUser> list = new ArrayList();

                try {
                    UserBriefInfoList response;
                    // Fetch page by page until a page comes back shorter than the page size
                    do {
                        response = RemindReqUserList.this.getUserList(offset, BusinessConfig.PageSize);
                        // A page without a user list stops the load, and the users gathered so far
                        // are still emitted.
                        if (response.getUsers() == null || response.getUsers().size() < 0) {
                            break;
                        }

                        Iterator<Long> iterator = response.getUsers().iterator();

                        while(iterator.hasNext()) {
                            Long uid = iterator.next();
                            RemindReqUser user = RemindReqUserList.this.generateUser(uid);
                            list.add(user);
                        }
                        offset += response.getUsers().size();
                    } while(response.getUsers().size() >= BusinessConfig.PageSize);
                } catch (DaoException pE) {
                    // A DaoException discards the pages already read and ends the stream with
                    // onError, without emitting a list.
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                    return;
                }

                // Emits the whole list once, then completes. The list is empty when the first page
                // was empty.
                pSubscriber.onNext(list);
                pSubscriber.onCompleted();
            }
        });
    }

    /**
     * Asks the server to add the IDs and returns the users it reports as added. A DaoException
     * from here is forwarded by addUsers to onError.
     */
    protected abstract List<RemindReqUser> doAdd(List<Long> pUserIDs) throws DaoException;

    /**
     * Counterpart of doAdd for removal, used by delUsers.
     */
    protected abstract List<RemindReqUser> doDel(List<Long> pUserIDs) throws DaoException;

    /**
     * Fetches one page starting at pOffset, with pLimit as the page size. A page shorter than
     * pLimit tells getUserListFromNet that the list is complete.
     */
    protected abstract UserBriefInfoList getUserList(int pOffset, int pLimit) throws DaoException;

    /**
     * Builds the typed user for one listed ID during the paged load.
     */
    protected abstract RemindReqUser generateUser(long pUid);
}
