/*
 * A database config that gives each user and node its own tag database file. The file name is
 * built from uid and nodeId. The folder comes from the superclass or, if that is empty, from the
 * app's default database directory.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.database.OrgDatabaseConfig;

import java.io.File;

public class OrgTagDatabaseConfig extends OrgDatabaseConfig {

    private Context mContext;
    public OrgTagDatabaseConfig(Context context, long uid, long nodeId) {
        super(context, uid, nodeId);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private final static String TAG_DATABASE_NAME =  "tag_%d_%d.db";

    @Override
    public String getDatabaseName() {
        // For example, uid 1001 and node 5 give "tag_1001_5.db".
        return String.format(TAG_DATABASE_NAME, this.getUid(), this.getNodeId());
    }

    @Override
    public String getDatabasePath() {
        String databaseFolder = getDatabaseFolder();
        if (null == databaseFolder || "".equals(databaseFolder)) {
            // Only the parent folder of this path is used, so the unformatted pattern acts as a
            // placeholder name for finding the app's database directory.
            File databasePath = mContext.getDatabasePath(TAG_DATABASE_NAME);
            databaseFolder = databasePath.getParentFile().getAbsolutePath();
        }
        // The folder and the formatted file name are joined with "/".
        return databaseFolder + "/" + getDatabaseName();
    }
}
