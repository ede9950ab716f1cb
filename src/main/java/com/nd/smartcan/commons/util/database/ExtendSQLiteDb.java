/*
 * Adds compileStatement to ISQLiteDb so that subclasses return a prepared SQLiteStatement for the
 * given SQL.
 */
package com.nd.smartcan.commons.util.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

/**
 * ISQLiteDb 的抽象扩展，增加 compileStatement 方法
 */
public abstract class ExtendSQLiteDb implements ISQLiteDb
{

    public abstract SQLiteStatement compileStatement(String sql) throws SQLException;

}
