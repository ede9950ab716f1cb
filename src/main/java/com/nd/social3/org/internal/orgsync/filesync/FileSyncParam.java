/*
 * Holds a uid, a node id and the database config built from them, all fixed at construction, so
 * one instance describes one user and node.
 */
package com.nd.social3.org.internal.orgsync.filesync;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.database.OrgDatabaseConfig;

/**
 * 参数
 */
class FileSyncParam {
    final long uid;
    final long nodeId;
    final OrgDatabaseConfig databaseConfig;

    public FileSyncParam(Context context, long uid, long nodeId) {
        this.uid = uid;
        this.nodeId = nodeId;
        this.databaseConfig = new OrgDatabaseConfig(context, uid, nodeId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
