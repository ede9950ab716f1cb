/*
 * Loads one user's info as seen within a given node of an institution, through the cached data
 * layer, with an expiry of 24 * 3600 units. get fills inst_id, node_id and user_id into the URL
 * template and passes forceNet through.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.HashMap;
import java.util.Map;

class GetUserInfoDao extends CacheDao<UserInfoInternal> {

    GetUserInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/users/${user_id}")
                .withExpire(24 * 3600);
    }

    UserInfoInternal get(long instId, long nodeId, long userId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        param.put("user_id", userId);
        // The reply is parsed straight into UserInfoInternal, with no wrapper type around it.
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
