/*
 * Fetches from the UC service the IDs of a node's direct parent department and the departments
 * above it, through a cached GET. get fills org_id and node_id from its arguments and passes
 * forceNet to decide whether a network request is forced. Jackson then maps the ids array into
 * ParentNodes. The URL template comes from the detail data-source definition, as getResourceUri
 * returns null.
 */
package com.nd.social3.org.internal.http_dao.uc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UC服务_获取直接上级部门及以上对应部门ID的列表
 */
public class GetParentNodesDao extends CacheDao<GetParentNodesDao.ParentNodes> {

    public GetParentNodesDao() {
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
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/parents").withExpire(86400);
    }

    /**
     * 获取部门的上级部门
     *
     * @param orgId    单位ID
     * @param nodeId   部门ID
     * @param forceNet 是否强制网络请求数据
     * @return 上级部门ID列表
     * @throws DaoException 数据访问层异常
     */
    public ParentNodes get(final long orgId, final long nodeId, final boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);

        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ParentNodes {

        /**
         * Null, not an empty list, when the reply has no ids key.
         */
        @JsonProperty("ids")
        private List<Long> parentNodes;

        public ParentNodes() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Stores the given list as-is, so later changes the caller makes to it show through
         * getParentNodes.
         */
        public ParentNodes(List<Long> parentNodes) {
            this.parentNodes = parentNodes;
        }

        /**
         * Returns the stored list itself, which may be null.
         */
        public List<Long> getParentNodes() {
            return parentNodes;
        }

    }

}
