/*
 * Fetches user changes of an organization since a given update time, one page of limit items at a
 * time, through RestDao. with_ext optionally asks for extended user data.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.response.ResponseUsersIncrease;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_WITH_EXT;

class GetOrgUsersIncreaseDao extends RestDao<ResponseUsersIncrease>{
    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}/organizations/${org_id}/users/actions/increase?update_time=${update_time}&$limit=${limit}&key=${key}&with_ext=${with_ext}";
    }

    /**
     * with_ext is sent as "true" or "false" text. The other values, including key, are bound as
     * given.
     */
    ResponseUsersIncrease get(long org_id, long update_time, int limit, String key, boolean with_ext) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("org_id",org_id);
        map.put("update_time",update_time);
        map.put("limit",limit);
        map.put("key",key);
        map.put(KEY_WITH_EXT,String.valueOf(with_ext));
        return super.get(map);
    }
}
