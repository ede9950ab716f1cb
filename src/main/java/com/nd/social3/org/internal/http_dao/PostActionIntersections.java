/*
 * Posts a source user, a target user and a type code to the institution's
 * users/actions/intersections endpoint, and reads back a count plus nested lists of node trees.
 * multiGet fills the inst_id placeholder from a parameter map and wraps the three body values in
 * Data. It then hands both to the inherited post together with Result.class, which the JSON reply
 * is mapped onto.
 */
package com.nd.social3.org.internal.http_dao;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PostActionIntersections extends RestDao<PostActionIntersections.Result> {

    PostActionIntersections() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Getter and setter detection is off, so only the annotated fields are mapped, and extra keys
     * in the reply are ignored.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Result {

        @JsonProperty("count")
        int mCount;

        @JsonProperty("items")
        List<List<GetChildNodesDao.NodeTreeInternal>> mNodeTreeInternals;

        Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Data {

        @JsonProperty("source_user_id")
        long mSourceUid;

        @JsonProperty("target_user_id")
        long mTargetUid;

        @JsonProperty("type_code")
        String mTypeCode;

        Data(final long sourceUid, final long targetUid, final String typeCode) {
            mSourceUid = sourceUid;
            mTargetUid = targetUid;
            // A null type code is sent as an empty string, so type_code is never null in the
            // request body.
            mTypeCode = (typeCode == null) ? "" : typeCode;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}/institutions/${inst_id}/users/actions/intersections";
    }

    Result multiGet(final long instanceId, final long sourceUid, final long targetUid,
                           @Nullable final String typeCode) throws DaoException {

        Map<String, Object> param = new HashMap<String, Object>();
        // The key matches the ${inst_id} placeholder in the resource URI.
        param.put("inst_id", instanceId);

        Data data = new Data(sourceUid, targetUid, typeCode);

        return post(getResourceUri(), data, param, Result.class);
    }
}
