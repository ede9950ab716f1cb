/*
 * Reads how many departments an organization node holds from the UC service through a cached GET
 * and returns the count in Result. get fills org_id and node_id from its arguments and passes
 * forceNet on to decide whether a network request is forced. The URL template comes from the
 * detail data-source definition, since getResourceUri returns null.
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
import java.util.Map;

/**
 * 获取单位内的部门数
 */
public class GetNodeCountDao extends CacheDao<GetNodeCountDao.Result> {

    public GetNodeCountDao() {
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
        // ${UCBaseUrl} is joined straight onto organizations, with no slash between them.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/current/nodes/action/amount").withExpire(86400);
    }

    /**
     * 获取单位内的部门数
     *
     * @param orgId    机构ID
     * @param netdId   部门Id
     * @param forceNet 是否强制网络请求数据
     * @return 部门数
     */
    public Result get(final long orgId, final long netdId, final boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", netdId);

        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {

        @JsonProperty("node_amount")
        private long mNodeCount;

        public Result(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Builds a result from a known count without parsing a response.
         */
        public Result(final long count){
            mNodeCount = count;
        }

        public long getNodeCount(){
            return mNodeCount;
        }

    }

}
