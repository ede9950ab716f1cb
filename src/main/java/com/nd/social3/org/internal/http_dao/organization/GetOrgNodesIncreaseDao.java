/*
 * Fetches node changes of an organization since a given update time, one page of limit items at a
 * time, through RestDao. A key value is also sent.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.response.ResponseNodesIncrease;

import java.util.HashMap;
import java.util.Map;

class GetOrgNodesIncreaseDao extends RestDao<ResponseNodesIncrease>{
    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}/organizations/${org_id}/orgnodes/actions/increase?update_time=${update_time}&$limit=${limit}&key=${key}";
    }

    /**
     * The map keys are written out as literals, and they match the org_id, update_time, limit and
     * key placeholders.
     */
    ResponseNodesIncrease get(long org_id, long update_time, int limit, String key) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("org_id",org_id);
        map.put("update_time",update_time);
        map.put("limit",limit);
        map.put("key",key);
        return super.get(map);
    }
}
