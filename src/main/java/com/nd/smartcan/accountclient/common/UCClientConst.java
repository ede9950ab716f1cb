package com.nd.smartcan.accountclient.common;

import com.nd.smartcan.datalayer.db.IDbInfo;

/**
 * The cache databases of the account client: its users, organisations and nodes ("cache"), and
 * their increments ("increment_cache"), both of the module "uc".
 */
public final class UCClientConst {

    private static final String MODULE_NAME = "uc";

    public static final IDbInfo UC_CACHE_DB_INFO = dbInfo("cache");
    public static final IDbInfo UC_INCREMENT_CACHE_DB_INFO = dbInfo("increment_cache");

    private UCClientConst() {
    }

    private static IDbInfo dbInfo(final String dbName) {
        return new IDbInfo() {
            @Override
            public String getModuleName() {
                return MODULE_NAME;
            }

            @Override
            public String getDbName() {
                return dbName;
            }
        };
    }
}
