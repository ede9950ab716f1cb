/*
 * Fetches one page of an organization's child organizations through the cached detail layer. Flags
 * ask for extended data, relations, tags and a total count. The query names $offset, $limit and
 * $count keep a literal '$' in the URL. Only the ${...} parts are replaced from the map.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseOrgListWithCount;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_COUNT;
import static com.nd.social3.org.internal.common.Const.KEY_INST_ID;
import static com.nd.social3.org.internal.common.Const.KEY_LIMIT;
import static com.nd.social3.org.internal.common.Const.KEY_OFFSET;
import static com.nd.social3.org.internal.common.Const.KEY_ORG_ID;
import static com.nd.social3.org.internal.common.Const.KEY_WITH_EXT;
import static com.nd.social3.org.internal.common.Const.KEY_WITH_RELATION;
import static com.nd.social3.org.internal.common.Const.KEY_WITH_TAG;

class GetChildOrgInfosDao extends CacheDao<ResponseOrgListWithCount> {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/organizations/${org_id}/childorgs?with_ext=${with_ext}&with_relation=${with_relation}&with_tag=${with_tag}&$offset=${offset}&$limit=${limit}&$count=${count}")
                .withExpire(60 * 60 * 24);
    }

    /**
     * The parameter order differs from the template order: with_tag comes before with_relation,
     * and count comes before with_ext. Callers passing positional booleans must follow this
     * signature. For example, offset 20, limit 10 and count true produce
     * "...&$offset=20&$limit=10&$count=true".
     */
    ResponseOrgListWithCount get(long inst_id, long org_id, int offset, int limit, boolean with_tag, boolean with_relation, boolean count, boolean with_ext, boolean force_net) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_INST_ID,inst_id);
        map.put(KEY_ORG_ID,org_id);
        map.put(KEY_WITH_EXT,String.valueOf(with_ext));
        map.put(KEY_WITH_RELATION,String.valueOf(with_relation));
        map.put(KEY_WITH_TAG,String.valueOf(with_tag));
        // offset and limit go in as ints, while the boolean flags above are turned into "true" or
        // "false" text first.
        map.put(KEY_OFFSET,offset);
        map.put(KEY_LIMIT,limit);
        map.put(KEY_COUNT,String.valueOf(count));
        return get(getDefaultDetailDataLayer(), map,force_net);
    }
}
