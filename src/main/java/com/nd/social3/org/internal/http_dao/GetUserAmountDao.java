/*
 * Returns the number of users under one node of an institution. The value is read through the
 * cached data layer and parsed into the count type shared with GetChildrenNodeAmountDao.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

class GetUserAmountDao extends CacheDao<GetChildrenNodeAmountDao.CountInfo> {

    GetUserAmountDao() {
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
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/users/actions/count")
                .withExpire(24 * 3600);
    }

    int get(long instId, long nodeId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        GetChildrenNodeAmountDao.CountInfo countInfo = get(getDefaultDetailDataLayer(), param, forceNet);
        // A null reply from the data layer is reported as 0, so callers cannot tell an empty node
        // from a missing response.
        return countInfo != null ? countInfo.getCount() : 0;
    }
}
