/*
 * Holds the name of SQLite's built-in schema table, used by the SQLiteMaster mapping and by the
 * upgrade code that refuses to alter it.
 */
package com.nd.smartcan.frame.orm.ormutil;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>Description: ORM用常量<br></p>
 */
public final class OrmConstant {
    /**
     * 数据库系统表表名
     */
    public static final String SQL_MASTER_TABLE_NAME = "sqlite_master";


    /**
     * <p>Description: ORM用常量,构造器<br></p>
     */
    private OrmConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
