/*
 * Builds sync parameters from the current uid and node, returning null when either is 0. The node
 * id comes from the component first, then from the cached organisation node, then from the org
 * manager's selected organisation-type node. A node found by either fallback is written back to
 * the cache.
 */
package com.nd.social3.org.internal.orgsync.filesync;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.cache.OrgCache;
import com.nd.social3.org.internal.di.OrgDagger;

/**
 * sync
 */
class FileSyncUtil {

    FileSyncUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化同步参数
     */
    static FileSyncParam initParam(Context context) {
        long nodeId = getNodeId();
        long uid = getCurrentUid();
        if (0 == nodeId || 0 == uid) {
            return null;
        }
        return new FileSyncParam(context, uid, nodeId);
    }

    static long getNodeId() {
        long nodeId = OrgDagger.instance.getOrgCmp().getCurrentNodeId();
        if (nodeId == 0) {
            NodeInfo orgNode = OrgCache.instance().getOrgNode();
            if (orgNode == null) {
                try {
                    // Errors from this lookup are ignored, which leaves the node null and the id
                    // 0, so initParam returns null.
                    orgNode = Org.getIOrgManager().getSelectedOrgTypeNode();
                } catch (DaoException | OrgException e) {
                }
            }
            if (null != orgNode) {
                OrgCache.instance().setOrgNode(orgNode);
                nodeId = orgNode.getNodeId();
            }
        }
        return nodeId;
    }

    static long getCurrentUid() {
        return OrgDagger.instance.getOrgCmp().getCurrentUid();
    }
}
