/*
 * Keeps the white list of one business code in step between the server and the shared UserCache.
 * Add and delete calls go to the HTTP service first, wrap each returned ID in a WhiteUser and then
 * update the cache. Single users are read only from the cache. The full list comes from the cache
 * once a network load has succeeded, and from the network otherwise.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserListInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 白名单
 *
 */
public class WhiteUserList extends RemindReqUserList {

    public WhiteUserList(String pBizCode) {
        super(pBizCode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WhiteUserList()
    {
        super();
    }

    /**
     * Returns only the users the server reports as added, which may differ from pUserIDs. When the
     * server lists none, the cache stays untouched and an empty list comes back.
     */
    @Override
    protected List<RemindReqUser> doAdd(List<Long> pUserIDs) throws DaoException {
        UserListInfo result = getHttpService().addToWhiteList(mBizCode, pUserIDs);

        List<RemindReqUser> list = new ArrayList<>();

        if (result.getUsers() != null) {
            for (Long uid : result.getUsers()) {
                RemindReqUser user = new WhiteUser(mBizCode, uid);
                list.add(user);
            }
            UserCache.getInstance().addWhiteUsers(mBizCode,list);
        }

        return list;
    }

    @Override
    protected List<RemindReqUser> doDel(List<Long> pUserIDs) throws DaoException {
        UserListInfo result = getHttpService().delFromWhiteList(mBizCode, pUserIDs);
        List<RemindReqUser> list = new ArrayList<>();

        if (result.getUsers() != null) {
            for (Long uid : result.getUsers()) {
                RemindReqUser user = new WhiteUser(mBizCode, uid);
                list.add(user);
            }
            // Removal uses the requested pUserIDs, while the returned list is built from the IDs
            // the server sent back.
            UserCache.getInstance().removeWhiteUsers(mBizCode,pUserIDs);
        }

        return list;
    }

    @Override
    public RemindReqUser getUser(Long pUserID) {

        return UserCache.getInstance().getWhiteUser(mBizCode,pUserID);

    }

    @Override
    public Observable<List<RemindReqUser>> getUserList() {

        // A cached list is served only after mLoadSuccess is set, which happens in the map below
        // once a network load succeeds.
        if (UserCache.getInstance().getWhiteUsers(mBizCode) != null && mLoadSuccess) {
            return Observable.just(UserCache.getInstance().getWhiteUsers(mBizCode));
        }

        return getUserListFromNet().map(new Func1<List<RemindReqUser>, List<RemindReqUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<RemindReqUser> call(List<RemindReqUser> pUsers) {

                mLoadSuccess = true;

                // An empty or null result is cached as an empty list, so a server answer of zero
                // users still counts as loaded and the next call returns that empty list without a
                // request. The caller still receives pUsers unchanged, null included.
                if(pUsers!=null && pUsers.size()>0){
                    UserCache.getInstance().setWhiteUsers(mBizCode,pUsers);
                }else{
                    UserCache.getInstance().setWhiteUsers(mBizCode,new ArrayList<RemindReqUser>());
                }

                return pUsers;

            }
        });
    }

    @Override
    protected RemindReqUser generateUser(long pUid) {
        return new WhiteUser(mBizCode,pUid);
    }

    @Override
    protected UserBriefInfoList getUserList(int pOffset, int pLimit) throws DaoException {
        return getHttpService().getWhiteList(mBizCode, pOffset, pLimit);
    }
}
