package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserListInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * remind向中间件获取联系人的接口
 */
public interface IUserHttpService extends Serializable{
    /**
     * 获取白名单
     * @param userID
     * @param offset
     * @param limit
     * @return
     * @throws DaoException
     */
    public UserBriefInfoList getWhiteList(String userID, int offset, int limit) throws DaoException;

    /**获取黑名单*/
    public UserBriefInfoList getBlackList(String userID, int offset, int limit) throws DaoException;

    /**向白名单添加联系人*/
    public UserListInfo addToWhiteList(String userID, List<Long> ids) throws DaoException;

    /**向白名单删除联系人*/
    public UserListInfo delFromWhiteList(String userID, List<Long> ids) throws DaoException;

    /**向黑名单添加联系人*/
    public UserListInfo addToBlackList(String userID, List<Long> ids) throws DaoException;

    /**向黑名单删除联系人*/
    public UserListInfo delFromBlackList(String userID, List<Long> ids) throws DaoException;





}
