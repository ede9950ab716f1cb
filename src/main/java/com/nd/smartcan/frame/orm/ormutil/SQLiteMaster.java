/*
 * Maps rows of sqlite_master, SQLite's schema table, so ORMLite can query them like any entity.
 * Each row describes a table or index, with its name, owning table, root page and the text of its
 * CREATE statement. isColumnExisted searches that CREATE TABLE text for a column name, caching a
 * normalized copy in a non-persisted field after the first call.
 */
package com.nd.smartcan.frame.orm.ormutil;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * Title：SQLiteMaster<br />
 * Desp：数据库系统表实体<br />
 */
@DatabaseTable(tableName = OrmConstant.SQL_MASTER_TABLE_NAME)
public final class SQLiteMaster {

    /**
     * Column names of sqlite_master; COLUMN_TBL_NAME is the filter the upgrade code uses to fetch
     * all rows of one table.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TBL_NAME = "tbl_name";
    public static final String COLUMN_ROOTPAGE = "rootpage";
    public static final String COLUMN_SQL = "sql";

    @DatabaseField(columnName = COLUMN_TYPE)
    private String type;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    @DatabaseField(columnName = COLUMN_TBL_NAME)
    private String tblName;

    @DatabaseField(columnName = COLUMN_ROOTPAGE)
    private int rootpage;

    @DatabaseField(columnName = COLUMN_SQL)
    private String sql;

    /**
     * Not annotated, so ORMLite never reads or writes it; it holds the upper-cased column section
     * of sql once isColumnExisted has built it.
     */
    private String tmpSql;

    public SQLiteMaster() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(type);
        sb.append(", ").append("name=").append(name);
        sb.append(", ").append("tblName=").append(tblName);
        sb.append(", ").append("rootpage=").append(rootpage);
        sb.append(", ").append("sql=").append(sql);
        return sb.toString();
    }

    /**
     * 获取 type
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * 设置 type
     *
     * @param mType the type to set
     */
    public void setType(String mType) {
        this.type = mType;
    }

    /**
     * 获取 name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * 设置 name
     *
     * @param mName the name to set
     */
    public void setName(String mName) {
        this.name = mName;
    }

    /**
     * 获取 tblName
     *
     * @return the tblName
     */
    public String getTblName() {
        return tblName;
    }

    /**
     * 设置 tblName
     *
     * @param mTblName the tblName to set
     */
    public void setTblName(String mTblName) {
        this.tblName = mTblName;
    }

    /**
     * 获取 rootpage
     *
     * @return the rootpage
     */
    public int getRootpage() {
        return rootpage;
    }

    /**
     * 设置 rootpage
     *
     * @param mRootpage the rootpage to set
     */
    public void setRootpage(int mRootpage) {
        this.rootpage = mRootpage;
    }

    /**
     * 获取 sql
     *
     * @return the sql
     */
    public String getSql() {
        return sql;
    }

    /**
     * 设置 sql
     *
     * @param mSql the sql to set
     */
    public void setSql(String mSql) {
        this.sql = mSql;
    }

    /**
     * Returns false for index rows and for rows with an empty type or sql. The normalized text is
     * built only on the first call, so later calls on the same instance reuse it.
     */
    public boolean isColumnExisted(String columnName) {
        boolean isColumnExisted = false;

        // 字段存在
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(sql)) {
            if ("table".equals(type)) {
                if (TextUtils.isEmpty(tmpSql)) {
                    // Tabs and line breaks are turned into spaces.
                    tmpSql = sql.replaceAll("[\\t\\n\\r]", " ");
                    // Keeping from one character before the first '(' drops the CREATE TABLE
                    // prefix, so the table name itself cannot be mistaken for a column. Example:
                    // CREATE TABLE `user` (`id` INTEGER , `name` VARCHAR) becomes " (`ID` INTEGER
                    // , `NAME` VARCHAR)".
                    tmpSql = tmpSql.substring(tmpSql.indexOf('(') - 1);

                    tmpSql = tmpSql.toUpperCase(Locale.ENGLISH);
                }

                // 获取前面和后面都有分隔符的情况，字段名

                // 忽略大小写
                String columnNameUpcase = columnName.toUpperCase(Locale.ENGLISH);
                // Both sides are upper-cased, so the match ignores case. The five patterns cover a
                // name bounded by spaces, backticks or square brackets, or one following a comma
                // or the opening parenthesis with a space after it; for name in the example above,
                // "`NAME`" matches.
                boolean isContainCase1 = tmpSql.contains(" " + columnNameUpcase + " ");
                boolean isContainCase2 = tmpSql.contains("`" + columnNameUpcase + "`");
                boolean isContainCase3 = tmpSql.contains("[" + columnNameUpcase + "]");
                boolean isContainCase4 = tmpSql.contains("," + columnNameUpcase + " ");
                boolean isContainCase5 = tmpSql.contains("(" + columnNameUpcase + " ");

                isColumnExisted = isContainCase1
                        || isContainCase2
                        || isContainCase3
                        || isContainCase4
                        || isContainCase5;

            }
        }
        return isColumnExisted;
    }
}
