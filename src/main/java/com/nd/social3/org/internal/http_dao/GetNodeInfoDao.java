/*
 * Loads one node's details as NodeInfoInternal through the framework cache, with an expiry of
 * 86400 (24 * 60 * 60). Both get overloads share one path: the three-argument one calls the
 * four-argument one with withExt false. The four-argument one fills the inst_id, node_id and
 * with_ext placeholders of the template from getDefaultDetailDefine.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.HashMap;
import java.util.Map;

class GetNodeInfoDao extends CacheDao<NodeInfoInternal> {

    GetNodeInfoDao() {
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
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}?with_ext=${with_ext}")
                .withExpire(24 * 60 * 60);
    }

    NodeInfoInternal get(long instId, long nodeId, boolean forceNet) throws DaoException {
        // Extension data is not requested unless a caller uses the four-argument overload.
        return get(instId, nodeId, forceNet, false);
    }

    NodeInfoInternal get(long instId, long nodeId, boolean forceNet, boolean withExt) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        param.put("with_ext", withExt);

        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
