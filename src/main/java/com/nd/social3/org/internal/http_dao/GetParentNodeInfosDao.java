/*
 * Fetches the chain of parent nodes above one node of an institution through the cached data
 * layer. The result is typed as GetChildNodesDao.NodeTreeInternal. getResourceUri returns null, so
 * the URL comes from the detail definition. That definition fixes with_ext=false and sets an
 * expiry of 60*60*24 = 86400.
 */
package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_INST_ID;
import static com.nd.social3.org.internal.common.Const.KEY_NODE_ID;

class GetParentNodeInfosDao extends CacheDao<GetChildNodesDao.NodeTreeInternal> {

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/nodes/${node_id}/parent_nodeinfos?inst_id=${inst_id}&with_ext=false")
                .withExpire(60 * 60 * 24);
    }

    /**
     * The map supplies only inst_id and node_id, which fill the matching template placeholders.
     * Unlike several other classes here, this get takes no cache-bypass flag.
     */
    GetChildNodesDao.NodeTreeInternal get(long inst_id,long node_id) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_INST_ID,inst_id);
        map.put(KEY_NODE_ID,node_id);
        return get(getDefaultDetailDataLayer(),map);
    }
}
