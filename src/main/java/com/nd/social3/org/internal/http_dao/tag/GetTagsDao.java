/*
 * A cached HTTP query that lists an institution's tags. It can be filtered by tag dimension, type,
 * visible status and query status. get() turns each sentinel argument into an empty string so the
 * matching query parameter is sent with no value. It then calls the inherited CacheDao.get with
 * the map and the caller's flag. get() is package-private, so only callers in this package can use
 * it even though the class is public.
 */
package com.nd.social3.org.internal.http_dao.tag;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseInstTagList;

import java.util.HashMap;
import java.util.Map;

/**
 * 仅仅组织内部使用的类
 */
public class GetTagsDao extends CacheDao<ResponseInstTagList> {

    public GetTagsDao() {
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
        // Every placeholder in this template must have a key in the map, even when its value is
        // empty. The expiry value is 86400.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/tags?tag_dimension_id=${tag_dimension_id}&type=${type}&visible_status=${visible_status}&query_status=${query_status}")
                .withExpire(86400);
    }

    ResponseInstTagList get(long instId, long tagDimensionId, int type, int visibleStatus, int queryStatus, boolean isCacheTheFirstTime) throws DaoException {
        // 参数为默认值时传空字符串
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id",instId);

        // A tagDimensionId of 0 is treated as "not set". For example, with id 0 the URL carries
        // "tag_dimension_id=&type=...".
        if(tagDimensionId==0){
            param.put("tag_dimension_id","");
        } else {
            param.put("tag_dimension_id",tagDimensionId);
        }

        // The sentinel for type is -1, not 0, so type 0 is sent as a real filter value.
        if(type==-1){
            param.put("type","");
        } else {
            param.put("type",type);
        }

        // visible_status and query_status are blanked based on their own values being -1.
        if(visibleStatus==-1){
            param.put("visible_status","");
        } else {
            param.put("visible_status",visibleStatus);
        }
        if(queryStatus==-1){
            param.put("query_status","");
        } else {
            param.put("query_status",queryStatus);
        }
        // isCacheTheFirstTime goes into the same argument position that the search DAOs fill with
        // forceNet.
        return get(getDefaultDetailDataLayer(), param, isCacheTheFirstTime);
    }

}
