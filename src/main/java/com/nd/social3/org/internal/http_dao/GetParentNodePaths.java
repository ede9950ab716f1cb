/*
 * Loads the parent node paths of the nodes an account belongs to, read through the framework's
 * cached data layer. The request URL and its expiry are set in getDefaultDetailDefine rather than
 * getResourceUri. get supplies the auth_id placeholder value and passes the forceNet flag to the
 * inherited cached get. The JSON reply maps onto Result, whose items each carry an institution id,
 * a user id and a path of node trees.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 *
 * <p>网络获取人员所属节点的父结点路径。</p>
 */
class GetParentNodePaths extends CacheDao<GetParentNodePaths.Result> {

    GetParentNodePaths() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Null because the URL comes from the detail define below, not from this resource URI.
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The expiry is 24 * 3600 = 86400, which is one day if the framework counts in seconds.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/accounts/${auth_id}/actions/parent_nodeinfos")
                .withExpire(24 * 3600);
    }

    Result get(long authId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("auth_id", authId);
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Result {
        @JsonProperty("count")
        int count;

        /**
         * contentAs tells Jackson that each list element is an Item, since generic element types
         * are erased at runtime.
         */
        @JsonProperty("items")
        @JsonDeserialize(contentAs = Item.class)
        List<Item> items;

        Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @JsonAutoDetect(
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE
        )
        @JsonIgnoreProperties(ignoreUnknown = true)
        static final class Item {
            @JsonProperty("inst_id")
            long mInstId;
            @JsonProperty("user_id")
            long mUid;
            /**
             * Each element is one node of the path, typed by a class declared in GetChildNodesDao.
             */
            @JsonProperty("node_path")
            List<GetChildNodesDao.NodeTreeInternal> mNodePathInternals;

            Item() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }
}
