/*
 * Supplies a module's external package name and the name of its own database.
 */
package com.nd.smartcan.datalayer.db;

public interface IDbInfo {
	/**
    *获取Sdk对外接口的packagename
	 * */
    public String getModuleName();
    /**
    *获取sdk本身数据库的名字
     * */
    public String getDbName();
}
