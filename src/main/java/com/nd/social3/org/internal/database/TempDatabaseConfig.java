/*
 * Names one database file per user and node pair, at schema version 1. The name comes from the
 * format "org_%d_%d.db" with uid first, so uid 12 and nodeId 34 give org_12_34.db. Because
 * getDatabaseFolder returns null, getDatabasePath always falls back to the folder of the context's
 * database path.
 */
package com.nd.social3.org.internal.database;

import android.content.Context;

import com.nd.social3.org.internal.database.core.DatabaseConfig;

import java.io.File;

public class TempDatabaseConfig extends DatabaseConfig {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "org_%d_%d.db";
    private Context mContext;
    private long nodeId;
    private long uid;
    public TempDatabaseConfig(Context context,long uid,long nodeId){
        this.mContext = context;
        this.uid = uid;
        this.nodeId = nodeId;
    }
    @Override
    public String getDatabaseName() {
        return String.format(DATABASE_NAME,uid,nodeId);
    }

    @Override
    public int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * The literal passed to Context.getDatabasePath is used only to find its parent directory. The
     * file name itself is then rebuilt from uid and nodeId.
     */
    public String getDatabasePath() {
        String dbFolder=this.getDatabaseFolder();
        if (dbFolder == null || "".equals(dbFolder)) {
            File f = mContext.getDatabasePath("org_%d_%d.db");
            dbFolder = f.getParentFile().getAbsolutePath();
        }
        return dbFolder + "/" + this.getDatabaseName();
    }

    @Override
    public String getDatabaseFolder() {
        return null;
    }

    public long getNodeId() {
        return nodeId;
    }

    public long getUid() {
        return uid;
    }
}
