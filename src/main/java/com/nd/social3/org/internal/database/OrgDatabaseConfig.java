/*
 * Describes the per-user organization database. The file name is built from the uid and root node
 * id, the version is fixed at 1, and no custom folder is set. Because of that,
 * DatabaseFactory.connect opens the bare name, and the helper places it in the app's default
 * database directory.
 */
package com.nd.social3.org.internal.database;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.database.core.DatabaseConfig;

import java.io.File;

/**
 * <p>描述：</p>
 * 通讯录数据库信息
 */
public class OrgDatabaseConfig extends DatabaseConfig {

    /**
     * Returned by getDatabaseVersion and handed to the helper when DatabaseFactory.connect opens
     * the database.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "org_%d_%d.db";
    private Context mContext;
    private long uid;
    private long nodeId;

    /**
     * 构建
     * @param context 上下文
     * @param uid     平台Uid
     * @param nodeId  平台该用户根节点Id
     */
    public OrgDatabaseConfig(Context context, long uid, long nodeId){
        mContext = context;
        this.uid = uid;
        this.nodeId = nodeId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getDatabaseName() {
        // For example, uid 12 and nodeId 34 give org_12_34.db.
        String dbName = String.format(DATABASE_NAME, uid,nodeId);
        return dbName ;
    }

    @Override
    public int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * 数据库路径
     * @return 数据库路径
     */
    public String getDatabasePath() {
        // Only getDatabaseFolder decides the directory; getDatabasePath is used for logging in
        // DatabaseFactory.connect, not for opening.
        String databasePath = getDatabaseFolder();
        if ((databasePath == null) || ("".equals(databasePath))) {
            // Only the parent directory of this lookup is used, giving the app's default database
            // directory; the file part is replaced by getDatabaseName below.
            File dbPath = mContext.getDatabasePath(DATABASE_NAME);
            databasePath = dbPath.getParentFile().getAbsolutePath();
        }
        return databasePath + "/" + getDatabaseName();
    }

    /**
     * 数据库存放目录，如果为空那么放在程序所在包的数据库目录下面。
     * 数据库全名组合为：{@link #getDatabaseFolder() 存贮目录}/{@link #getDatabaseName() 数据库名称}
     */
    @Override
    public String getDatabaseFolder() {
        // Null means DatabaseFactory.connect creates no directory and uses the name alone.
        return null;
    }

    public long getNodeId(){
        return nodeId;
    }

    public long getUid(){
        return uid;
    }
}
