/*
 * Loads one node record as an OemNode over REST. The resource URI is built from a host name that
 * HostManager looks up under "uc_eom_host", followed by a node path template. get(long) fills the
 * ${node_id} placeholder and delegates to RestDao.get. The response JSON is bound to OemNode's
 * annotated fields.
 */
package com.nd.social3.org.internal.http_dao.vorg;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.utils.HostManager;

import java.util.HashMap;

public class UcOEMDao extends RestDao<UcOEMDao.OemNode> {

    public UcOEMDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public final static class OemNode {
        /**
         * The default is Long.MIN_VALUE, so a response without org_id can be told apart from an
         * org_id of 0. mNodeId has no such default and stays 0 when absent.
         */
        @JsonProperty("org_id")
        private long mOrgId = Long.MIN_VALUE;
        @JsonProperty("node_id")
        private long mNodeId;

        public OemNode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getOrgId() {
            return mOrgId;
        }

        void setOrgId(long orgId) {
            mOrgId = orgId;
        }

        public long getNodeId() {
            return mNodeId;
        }

        void setNodeId(long nodeId) {
            mNodeId = nodeId;
        }

        @Override
        public String toString() {
            // Builds a JSON-like string by hand from the simple class name and both field values,
            // e.g. {"OemNode":{"mOrgId":"5", "mNodeId":"9"}}.
            return "{\"" + OemNode.class.getSimpleName() + "\":{" +
                    "\"mOrgId\":\"" + mOrgId + "\", \"mNodeId\":\"" + mNodeId + "\"}}";

        }
    }

    @Override
    protected String getResourceUri() {
        // The host is looked up again on every call, so the URI follows whatever HostManager
        // currently returns for that key.
        return HostManager.instance().getHost("com.nd.social3.orgs", "uc_eom_host") + "/node/${node_id}";
    }

    public OemNode get(long nodeId) throws DaoException {
        HashMap<String, Object> args = new HashMap<>();
        args.put("node_id", nodeId);
        return super.get(args);
    }
}
