/*
 * Fetches, through the framework's cached DAO, the parent nodes of one organization inside a
 * virtual organization. The detail data source defines the request URL template and the cache
 * lifetime. get(long, long, boolean) supplies the placeholder values and calls the base class's
 * cached get.
 */
package com.nd.social3.org.internal.http_dao.vorg;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.http_dao.uc.GetParentNodesDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取虚拟组织下某组织的父节点
 */
public class GetParentNodesInVirtualOrgDao extends CacheDao<GetParentNodesDao.ParentNodes>{

    public GetParentNodesInVirtualOrgDao() {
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
        // The API template needs the ${v_org_id} and ${org_id} values that get(long, long,
        // boolean) puts into its map. The expiry passed in is 60*60*24 = 86400.
        return super.getDefaultDetailDefine()
                .withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/parents")  // uc域名
                .withExpire(60 * 60 * 24);
    }

    /**
     * 获得父亲节点
     * @param vOrgId 虚拟组织Id
     * @param orgId 组织Id
     * @param xfroce 是否从服务器获取
     * @return 父节点列表
     * @throws DaoException
     */
    public GetParentNodesDao.ParentNodes get(long vOrgId, long orgId, boolean xfroce) throws DaoException {
        // The map keys must match the placeholder names in the API template exactly, or the URL is
        // left unfilled.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("v_org_id", vOrgId);
        params.put("org_id", orgId);
        return get(getDefaultDetailDataLayer(), params, xfroce);
    }

}
