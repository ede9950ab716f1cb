/*
 * Fetches many organization nodes in one POST. multiGet builds the institution-scoped multiget URL
 * and sends Param as the JSON body, and Jackson maps the reply into Result, which holds the
 * returned nodes and the ids the server did not return. Both nested classes switch off getter and
 * setter detection, so only the annotated fields take part in JSON.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import java.util.List;

class MultiGetNodeInfosDao extends RestDao<MultiGetNodeInfosDao.Result> {
    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}";
    }

    Result multiGet(long instId, Param param, boolean withExt) throws DaoException {
        // The base string from getResourceUri is used as the prefix of the path.
        StringBuilder ss = new StringBuilder(getResourceUri());
        ss.append("/institutions/").append(instId);
        // The boolean is concatenated as text. For example, instId 7 with withExt true gives
        // "${OrgBaseUrl}/institutions/7/nodes/actions/multiget?with_ext=true".
        ss.append("/nodes/actions/multiget?with_ext=" + withExt);

        return post(ss.toString(), param, null, Result.class);
    }

    /**
     * This overload asks for nodes without extended info.
     */
    Result multiGet(long instId, Param param) throws DaoException {
        return multiGet(instId, param, false);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Param {
        @JsonProperty("node_ids")
        @JsonDeserialize(contentAs = Long.class)
        private List<Long> mNodeIds;

        Param(List<Long> nodeIds) {
            mNodeIds = nodeIds;
        }

        /**
         * Marked ignored so that only the annotated field is serialized as node_ids.
         */
        @JsonIgnore
        List<Long> getNodeIds() {
            return mNodeIds;
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Result {
        /**
         * Ids the server reports in fail_items. HttpDao reads only getNodeInfos.
         */
        @JsonProperty("fail_items")
        @JsonDeserialize(contentAs = Long.class)
        private List<Long> mFailedNodeIds;

        @JsonProperty("items")
        @JsonDeserialize(contentAs = NodeInfoInternal.class)
        private List<NodeInfoInternal> mNodeInfos;

        List<Long> getFailedNodeIds() {
            return mFailedNodeIds;
        }

        List<NodeInfoInternal> getNodeInfos() {
            return mNodeInfos;
        }
    }
}
