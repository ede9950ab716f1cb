/*
 * Fetches one page of a node's child list as GetChildNodesDao.NodeTrees, cached by the framework
 * with an expiry of 86400 (24 * 60 * 60). The six-argument get delegates to the seven-argument one
 * with userAmount false, and that one fills all six placeholders of the template.
 * GetChildNodesDao.get calls the six-argument form.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

class GetNodeTreesDao extends CacheDao<GetChildNodesDao.NodeTrees> {

    GetNodeTreesDao() {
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
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/childnodes" +
                        "?$offset=${offset}&$limit=${limit}&$count=${count}" +
                        "&user_amount=${user_amount}")
                .withExpire(24 * 60 * 60);
    }

    GetChildNodesDao.NodeTrees get(long instId, long nodeId, int offset, int limit, boolean needCount, boolean forceNet)
            throws DaoException {
        return get(instId, nodeId, offset, limit, needCount, forceNet, false);
    }

    GetChildNodesDao.NodeTrees get(long instId, long nodeId, int offset, int limit, boolean needCount, boolean forceNet, boolean userAmount)
            throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        param.put("offset", offset);
        param.put("limit", limit);
        // "" + needCount turns the boolean into the text true or false. Both flags therefore go
        // into the map as Strings, while offset and limit go in as boxed ints.
        param.put("count", "" + needCount);
        param.put("user_amount", "" + userAmount);

        return get(getDefaultDetailDataLayer(), param, forceNet);
    }
}
