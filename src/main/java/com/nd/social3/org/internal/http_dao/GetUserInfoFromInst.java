/*
 * Loads one user's info at institution level, with no node in the path, through the cached data
 * layer.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.HashMap;
import java.util.Map;

class GetUserInfoFromInst extends CacheDao<UserInfoInternal> {

    GetUserInfoFromInst() {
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
        // Only inst_id and user_id are placeholders here, so 4 and 11 give
        // .../institutions/4/users/11, and the cached copy expires after 24 * 3600 units.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/users/${user_id}")
                .withExpire(24 * 3600);
    }

    UserInfoInternal get(long instId, long userId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("user_id", userId);
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
