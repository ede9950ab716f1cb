/*
 * Updates a user's profile by sending a PATCH to ${OrgBaseUrl}/users/${user_id} and mapping the
 * reply to UserInfoInternal. Each public method only builds a body map and funnels it into the
 * private update, which appends the user path to the base URI and fills user_id. updateSignature
 * calls updateExtInfo, which calls update, so the body gains one level of nesting at each step.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.bean.ValidInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新用户信息
 */
class UpdateUserDao extends RestDao<ValidInfoInternal> {

    UpdateUserDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}";
    }

    /**
     * @param uid  用户id
     * @param data 用户信息数据
     * @return {@link UserInfoInternal}
     */
    private UserInfoInternal update(final long uid, final Map<String, Object> data)
            throws DaoException {
        // getResourceUri returns only the base, so the user path is appended here rather than
        // being part of the resource URI.
        StringBuilder ss = new StringBuilder(this.getResourceUri());
        ss.append("/users/${user_id}");

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_id", uid);

        // The response class is given explicitly, so the result is UserInfoInternal even though
        // the class is typed on ValidInfoInternal.
        return patch(ss.toString(), data, param, UserInfoInternal.class);
    }

    /**
     * 更新用户昵称信息
     *
     * @param uid      用户id
     * @param nickName 昵称
     * @return {@link UserInfoInternal}
     */
    UserInfoInternal updateNickName(final long uid, final String nickName)
            throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("nick_name", nickName);
        return update(uid, data);
    }

    /**
     * 更新用户拓展信息
     *
     * @param uid     用户id
     * @param extInfo 更新的拓展信息
     * @return {@link UserInfoInternal}
     */
    UserInfoInternal updateExtInfo(final long uid, final Map<String, Object> extInfo)
            throws DaoException {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("ext_info", extInfo);
        return update(uid, data);
    }

    /**
     * 更新用户个性签名信息
     *
     * @param uid      用户id
     * @param signature 个性签名
     * @return {@link UserInfoInternal}
     */
    UserInfoInternal updateSignature(final long uid, final String signature)
            throws DaoException {
        Map<String, Object> extInfo = new HashMap<String, Object>();
        // The body ends up as {"ext_info": {"personal_signature": signature}}, because
        // updateExtInfo nests this map inside ext_info.
        extInfo.put("personal_signature", signature);
        return updateExtInfo(uid, extInfo);
    }
}
