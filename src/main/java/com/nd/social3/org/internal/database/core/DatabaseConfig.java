/*
 * Abstract description of a database. Subclasses must give its name and version, and may give a
 * folder; null, the default, means no folder prefix is applied when DatabaseFactory connects.
 */
package com.nd.social3.org.internal.database.core;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>描述：</p>
 * 数据库信息配置类
 */
public abstract class DatabaseConfig {

    public DatabaseConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The file name only; DatabaseFactory joins it to getDatabaseFolder when that folder is not
     * blank.
     */
    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /**
     * 数据库存放目录，如果为空那么放在程序所在包的数据库目录下面。
     * 数据库全名组合为：{@link #getDatabaseFolder() 存贮目录}/{@link #getDatabaseName() 数据库名称}
     */
    public String getDatabaseFolder(){
        return null;
    }
}
