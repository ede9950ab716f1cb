/*
 * Server-backed black list for one business code. Additions, deletions and paged reads go through
 * the HTTP service, and their results are mirrored into the shared UserCache, which keeps the
 * black and white sets apart. getUserList answers from the cache only after this instance has
 * finished one network load; before that it fetches every page and stores the result.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserListInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BlackUserList extends RemindReqUserList {
    public BlackUserList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlackUserList(String pBizCode) {
        super(pBizCode);
    }

    @Override
    protected List<RemindReqUser> doAdd(List<Long> pUserIDs) throws DaoException {
        // The returned users are built from the IDs in the server response, not from pUserIDs.
        // When the response has no user list, an empty list is returned and the cache is left
        // unchanged. Example: asking for [1, 2] when the server reports [2] yields [BlackUser 2].
        UserListInfo result = this.getHttpService().addToBlackList(this.mBizCode, pUserIDs);
        List<RemindReqUser> list = new ArrayList();
        RemindReqUser user;
        if (result.getUsers() != null) {
            for(Iterator<Long> iterator = result.getUsers().iterator(); iterator.hasNext(); list.add(user)) {
                Long uid = iterator.next();
                user = new BlackUser(this.mBizCode, uid);
            }

            UserCache.getInstance().addBlackUsers(this.mBizCode, list);
        }

        return list;
    }

    @Override
    protected List<RemindReqUser> doDel(List<Long> pUserIDs) throws DaoException {
        // The result holds the IDs the server reports, while the cache drops every requested ID.
        // Example: asking for [1, 2] when the server reports [1] returns [BlackUser 1] and removes
        // both IDs from the cached black list.
        UserListInfo result = this.getHttpService().delFromBlackList(this.mBizCode, pUserIDs);
        List<RemindReqUser> list = new ArrayList();
        RemindReqUser user;
        if (result.getUsers() != null) {
            for(Iterator<Long> iterator = result.getUsers().iterator(); iterator.hasNext(); list.add(user)) {
                Long uid = iterator.next();
                user = new BlackUser(this.mBizCode, uid);
            }

            UserCache.getInstance().removeBlackUsers(this.mBizCode, pUserIDs);
        }

        return list;
    }

    @Override
    protected UserBriefInfoList getUserList(int pOffset, int pLimit) throws DaoException {
        return this.getHttpService().getBlackList(this.mBizCode, pOffset, pLimit);
    }

    @Override
    public RemindReqUser getUser(Long pUserID) {
        // Reads the cache only and makes no network call. Returns null when the ID is not cached
        // as black for this business.
        return UserCache.getInstance().getBlackUser(this.mBizCode, pUserID);
    }

    /**
     * A cache hit needs both a cached black list and a finished load by this instance, because
     * doAdd alone can create the cached list. After a fetch, an empty result is stored as an empty
     * list so the next call hits the cache. Storing the list also drops those IDs from the cached
     * white list.
     */
    @Override
    public Observable<List<RemindReqUser>> getUserList() {
        return UserCache.getInstance().getBlackUsers(this.mBizCode) != null && this.mLoadSuccess ? Observable.just(UserCache.getInstance().getBlackUsers(this.mBizCode)) : this.getUserListFromNet().map(new Func1<List<RemindReqUser>, List<RemindReqUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<RemindReqUser> call(List<RemindReqUser> pUsers) {
                BlackUserList.this.mLoadSuccess = true;
                if (pUsers != null && pUsers.size() > 0) {
                    UserCache.getInstance().setBlackUsers(BlackUserList.this.mBizCode, pUsers);
                } else {
                    UserCache.getInstance().setBlackUsers(BlackUserList.this.mBizCode, new ArrayList());
                }

                return pUsers;
            }
        });
    }

    /**
     * Used by the paged network load to turn each listed ID into a BlackUser.
     */
    @Override
    protected RemindReqUser generateUser(long pUid) {
        return new BlackUser(this.mBizCode, Long.valueOf(pUid));
    }
}
