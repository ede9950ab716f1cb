/*
 * Implements the user HTTP service for white and black lists. Each method builds a new list DAO
 * bound to pBiz, forwards either the user IDs or the paging values, and returns the DAO's result
 * unchanged. No fields are kept, and any DaoException reaches the caller.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.IUserHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.UserListDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserListInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class UserHttpServiceImpl implements IUserHttpService {
    public UserHttpServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The four edit calls take a list of user IDs and return a UserListInfo. The two reads below
     * page with offset and limit and return a UserBriefInfoList instead.
     */
    @Override
    public UserListInfo addToWhiteList(String pBiz, List<Long> pUserIDs) throws DaoException {
        UserListDao dao = new UserListDao(pBiz);
        return dao.addToWhiteList(pUserIDs);
    }

    @Override
    public UserListInfo delFromWhiteList(String pBiz, List<Long> pUserIDs) throws DaoException {
        UserListDao dao = new UserListDao(pBiz);
        return dao.delFromWhiteList(pUserIDs);
    }

    @Override
    public UserListInfo addToBlackList(String pBiz, List<Long> pUserIDs) throws DaoException {
        UserListDao dao = new UserListDao(pBiz);
        return dao.addToBlackList(pUserIDs);
    }

    @Override
    public UserListInfo delFromBlackList(String pBiz, List<Long> pUserIDs) throws DaoException {
        UserListDao dao = new UserListDao(pBiz);
        return dao.delFromBlackList(pUserIDs);
    }

    @Override
    public UserBriefInfoList getWhiteList(String pBiz, int pOffset, int pLimit) throws DaoException {
        UserListDao dao = new UserListDao(pBiz);
        return dao.getWhiteList(pOffset, pLimit);
    }

    @Override
    public UserBriefInfoList getBlackList(String pBiz, int pOffset, int pLimit) throws DaoException {
        UserListDao dao = new UserListDao(pBiz);
        return dao.getBlackList(pOffset, pLimit);
    }
}
