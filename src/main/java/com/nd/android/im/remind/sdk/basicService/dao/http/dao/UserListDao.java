/*
 * Manages per-business white and black user lists as HTTP calls built on getResourceUri, with the
 * list kind chosen by the UserType value passed to private URL and body builders. Adding posts a
 * map of biz, user_ids and policy to /policies. Removing posts a UserListInfo that holds the IDs
 * to /policies/{type}/actions/remove?biz={code}. Reading fetches a page of /policies/{type} with
 * biz, offset and limit into a UserBriefInfoList. The white and black methods mirror each other
 * and differ only in the type value they pass.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfo;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserListInfo;
import com.nd.android.im.remind.sdk.basicService.enumConst.UserType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/***
 * 白名单黑名单相关的Dao接口层
 */
public class UserListDao extends BaseRemindDao<UserBriefInfo> {
    /**
     * Business code sent with every request: in the add body, and in the query string of the
     * remove and list URLs.
     */
    private String mBizCode = "";

    public UserListDao(String pBizCode) {
        mBizCode = pBizCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 增加白名单
     * 
     * @param pUserIDs
     *            待新增用户列表
     */
    public UserListInfo addToWhiteList(List<Long> pUserIDs) throws DaoException {
        // The list type travels in the body's policy field, so both kinds share the one URL from
        // getAddUri.
        HashMap<String, Object> data = getData(UserType.White.getValue(), pUserIDs);
        return post(getAddUri(), data, null, UserListInfo.class);
    }

    /**
     * 删除白名单用户
     * 
     * @param pUserIDs
     *            待删除用户列表
     */
    public UserListInfo delFromWhiteList(List<Long> pUserIDs) throws DaoException {
        // Unlike adding, the list type and business code go in the URL, and the body carries only
        // the user IDs.
        String uri = getDelUri(UserType.White.getValue());
        UserListInfo req = new UserListInfo();
        req.setUsers(pUserIDs);
        return post(uri, req, null, UserListInfo.class);
    }

    /**
     * 增加黑名单
     * 
     * @param pUserIDs
     *            待新增用户列表
     */
    public UserListInfo addToBlackList(List<Long> pUserIDs) throws DaoException {
        HashMap<String, Object> data = getData(UserType.Black.getValue(), pUserIDs);
        return post(getAddUri(), data, null, UserListInfo.class);
    }

    /**
     * 删除黑名单用户
     * 
     * @param pUserIDs
     *            待删除用户列表
     */
    public UserListInfo delFromBlackList(List<Long> pUserIDs) throws DaoException {
        String uri = getDelUri(UserType.Black.getValue());
        UserListInfo req = new UserListInfo();
        req.setUsers(pUserIDs);
        return post(uri, req, null, UserListInfo.class);
    }

    /**
     * 获取白名单列表
     * 
     * @param pOffset
     *            偏移
     * @param pLimit
     *            限制
     */
    public UserBriefInfoList getWhiteList(int pOffset, int pLimit) throws DaoException {
        String uri = getUserListUri(UserType.White.getValue(), pOffset, pLimit);
        return get(uri, null, UserBriefInfoList.class);
    }

    /**
     * 获取黑名单列表
     * 
     * @param pOffset
     *            偏移
     * @param pLimit
     *            限制
     */
    public UserBriefInfoList getBlackList(int pOffset, int pLimit) throws DaoException {
        String uri = getUserListUri(UserType.Black.getValue(), pOffset, pLimit);
        return get(uri, null, UserBriefInfoList.class);
    }

    /**
     * 生成添加用户的数据
     * 
     * @param pUserListType
     *            新增的用户列表类型
     * @param pUserIDs
     *            待增加的用户列表
     */
    private HashMap<String, Object> getData(String pUserListType, List<Long> pUserIDs) {
        // The map keys are the server's field names; the ID list is stored as given, with no check
        // for null or empty.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("biz", mBizCode);
        data.put("user_ids", pUserIDs);
        data.put("policy", pUserListType);
        return data;
    }

    /**
     * 返回获取用户列表URL
     * 
     * @param pUserListType
     *            列表类型
     * @param pOffset
     *            偏移
     * @param pLimit
     *            限制
     */
    private String getUserListUri(String pUserListType, int pOffset, int pLimit) {
        // For example, type <type>, biz im, offset 0 and limit 20 give
        // <resource>/policies/<type>?biz=im&offset=0&limit=20; no part is URL-encoded.
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/policies/");
        builder.append(pUserListType);
        builder.append("?biz=");
        builder.append(mBizCode);
        builder.append("&offset=");
        builder.append(pOffset);
        builder.append("&limit=");
        builder.append(pLimit);
        return builder.toString();
    }

    /**
     * 拼装添加用户的URL
     */
    private String getAddUri() {
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/policies");
        return builder.toString();
    }

    /**
     * 拼装删除用户的URL
     * 
     * @param pUserListType
     *            删除用户列表类型
     */
    private String getDelUri(String pUserListType) {
        // Produces <resource>/policies/<type>/actions/remove?biz=<code>, so removal is a POST to
        // an action path rather than a DELETE.
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("/policies/");
        builder.append(pUserListType);
        builder.append("/actions/remove");
        builder.append("?biz=");
        builder.append(mBizCode);
        return builder.toString();
    }
}
