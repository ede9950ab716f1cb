/*
 * An immutable bundle of the user id, the node id and a tag database config built from them, which
 * prepare() uses to connect the database.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public class HttpSyncParam {
    final long uid;
    final long nodeId;
    final OrgTagDatabaseConfig databaseConfig;

    public HttpSyncParam(Context context, long uid, long nodeId) {
        this.uid = uid;
        this.nodeId = nodeId;
        // The config is built from the same uid and node, so the database file name follows these
        // values.
        this.databaseConfig = new OrgTagDatabaseConfig(context, uid, this.nodeId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
