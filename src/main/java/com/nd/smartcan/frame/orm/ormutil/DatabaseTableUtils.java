/*
 * Upgrades a mapped table in place by comparing the entity's ORMLite field list with the schema
 * SQLite keeps in sqlite_master. upgradeTable delegates to upgradeTablePlanA, which reads the
 * table row and index rows stored for the table name. It then runs ALTER TABLE ADD COLUMN for each
 * mapped column not found in the stored CREATE TABLE text. Next it builds CREATE INDEX statements,
 * through addCreateIndexStatements, for index names the database lacks. When no schema rows come
 * back, the table is created instead; thin wrappers around TableUtils cover creating and dropping
 * tables, and triggerDatabaseOperation runs a count on sqlite_master to force a read.
 */
package com.nd.smartcan.frame.orm.ormutil;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title：DatabaseTableUtils<br />
 * Desp：数据库表相关操作类<br />
 */
public final class DatabaseTableUtils {

    private static final String TAG = "DatabaseTableUtils";

    /**
     * 私有构造器
     */
    private DatabaseTableUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <p>Description: 触发数据库的读写操作<br></p>
     */
    public static void triggerDatabaseOperation(ConnectionSource connectionSource) {
        // 统计一下系统表记录数
        try {
            // Runs SELECT COUNT(*) on sqlite_master only to make the connection actually read the
            // database; the count is discarded and an SQLException is just logged, so callers
            // never see a failure.
            getSQLiteMasterDao(connectionSource).countOf();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * <p>
     * Description:获取系统SQLite的数据库操作类<br>
     * </p>
     *
     * @return SQLite的数据库操作类
     */
    private static Dao<SQLiteMaster, String> getSQLiteMasterDao(
            ConnectionSource connectionSource) {
        // Returns null when DaoManager cannot build the DAO; the exception is logged at info level
        // and not rethrown.
        Dao<SQLiteMaster, String> dao = null;
        try {

            dao = DaoManager.createDao(connectionSource, SQLiteMaster.class);

        } catch (SQLException e) {
            Logger.i(TAG, e.getMessage());
        }

        return dao;
    }

    /**
     * <p>Description:获取数据表信息<br></p>
     *
     * @param tableName 数据表名
     * @return SQLiteMaster列表实体，null为空
     */
    private static List<SQLiteMaster> getSQLiteMasterListByTableName(
            ConnectionSource connectionSource, String tableName) {
        // The tbl_name filter matches the row of type table and every index row belonging to that
        // table, which upgradeTablePlanA then splits apart. On SQLException the method returns
        // null, which the caller treats like an empty result and creates the table.
        Dao<SQLiteMaster, String> dao = getSQLiteMasterDao(connectionSource);
        QueryBuilder<SQLiteMaster, String> qb = dao.queryBuilder();
        qb.reset();
        List<SQLiteMaster> masterList = null;
        try {

            qb.where().eq(SQLiteMaster.COLUMN_TBL_NAME, tableName);
            masterList = new ArrayList<SQLiteMaster>();
            masterList = qb.query();
        } catch (SQLException e) {
            Log.i(TAG, e.getMessage());
            masterList = null;
        }

        return masterList;
    }

    /**
     * Description：创建Table<br />
     *
     * @param <T>  数据表对应ORM实体
     * @param table 数据表对应的Entity类
     * @return TableUtils.createTable的返回值
     * @throws SQLException sql exception
     */
    public static <T> int createTable(SQLiteDatabase sqliteDatabase,
                                      ConnectionSource connectionSource, Class<T> table) throws SQLException {
        // sqliteDatabase is not used; creation goes through the connection source only, and the
        // return value is whatever TableUtils.createTable reports.
        return TableUtils.createTable(connectionSource, table);
    }

    /**
     * <p>Description:升级表结构<br></p>
     *
     * @param <T>          数据表对应ORM实体
     * @param <ID>         ID字段类型
     * @param sqliteDatabase 数据库
     * @param cs           ConnectionSource对象
     * @param table        数据表对应的Entity类
     * @return 表升级或者创建成功返回true，否则返回false
     * @throws SQLException SQLException
     */
    public static <T, ID> boolean upgradeTable(SQLiteDatabase sqliteDatabase,
                                               ConnectionSource cs, Class<T> table) throws SQLException {

        // Returns true when columns or indexes were added or the table was created, and false for
        // sqlite_master itself or when schema rows exist but none has type table.
        return upgradeTablePlanA(sqliteDatabase, cs, table);
    }

    /**
     * <p>
     * Description:方案一<br>
     * -1、获取数据表对应的实体类中的[字段,索引]列表<br>
     * -2、获取数据表对应的实际数据库的[字段,索引]列表<br>
     * -3、比较[字段,索引]列表给出更新数据表的差异<br>
     * -4、更新实际数据库表的[字段,索引]<br>
     * <p>
     * 给表创建索引的时候使用IF NOT EXISTS特性（数据库支持时）
     * </p>
     *
     * @param cs    ConnectionSource对象
     * @param table 表映射的对象，不可为空
     */
    private static <T, ID> boolean upgradeTablePlanA(SQLiteDatabase sqliteDatabase,
                                                     ConnectionSource cs, Class<T> table) throws SQLException {
        // Column and index statements are kept in separate lists so that every ALTER TABLE runs
        // before any CREATE INDEX, letting a new index cover a column added in the same pass.
        List<String> exeColumnStatements = new ArrayList<String>();
        List<String> exeIndexStatements = new ArrayList<String>();
        DatabaseType databaseType = cs.getDatabaseType();
        // 根据表来检索Dao
        @SuppressWarnings("unchecked")
        Dao<T, ID> dao = DaoManager.createDao(cs, table);
        /**
         * 数据表对应的实体表的反射信息，获得字段和索引，这里是获取DDL语句，准备新加字段的Alter SQL
         */
        TableInfo<?, ?> tableInfo = ((BaseDaoImpl<?, ?>) dao).getTableInfo();
        String tableName = tableInfo.getTableName();
        // 系统表不需要升级处理
        if (OrmConstant.SQL_MASTER_TABLE_NAME.equals(tableName)) {
            Log.i(TAG, "--加载系统表【" + tableName + "】是系统自带，不用APP维护 " + OrmConstant.SQL_MASTER_TABLE_NAME + " ！");
            return false;
        }
        Log.d(TAG, "--Start Plan A：升级表【" + tableName + "】");
        long time = System.currentTimeMillis();
        // 从数据库中获得表结构信息，获取数据库中对应表的结构信息
        List<SQLiteMaster> masterList = getSQLiteMasterListByTableName(cs, tableName);
        // 原来存的老字段
        if (masterList != null && masterList.size() > 0) {
            // map1 holds indexes already in the database, keyed by index name to their column
            // list; map2 collects indexes the entity declares but the database lacks.
            SQLiteMaster tableSQLiteMaster = null;
            // 复制到map中
            Map<String, List<String>> map1 = new HashMap<String, List<String>>();
            Map<String, List<String>> map2 = new HashMap<String, List<String>>();
            for (SQLiteMaster sqLiteMaster : masterList) {
                if ("table".equals(sqLiteMaster.getType())) {
                    tableSQLiteMaster = sqLiteMaster;
                } else if ("index".equals(sqLiteMaster.getType())) {
                    if (!TextUtils.isEmpty(sqLiteMaster.getSql())) {
                        String indexName = sqLiteMaster.getName();
                        String createSql = sqLiteMaster.getSql();
                        if (!TextUtils.isEmpty(createSql)) {
                            // 去除空格和反引号
                            createSql = createSql.replace(" ", "");
                            createSql = createSql.replace("`", "");
                            // Example: CREATE INDEX `user_name_idx` ON `user` ( `name`, `age` )
                            // becomes CREATEINDEXuser_name_idxONuser(name,age) after stripping
                            // spaces and backticks, and the text between the first '(' and the
                            // first ')' yields the columns name and age.
                            String columnsNames = createSql.substring(createSql.indexOf('(') + 1, createSql.indexOf(')'));
                            //  原始的字段名使用“，”分隔
                            String[] columnNames = columnsNames.split(",");
                            List<String> colList = new ArrayList<String>();
                            for (String columName : columnNames) {
                                colList.add(columName);
                            }
                            map1.put(indexName, colList);
                        }

                    }
                }

            }
            // Without the table row there is no CREATE TABLE text to compare columns against, so
            // the upgrade reports false and changes nothing.
            if (tableSQLiteMaster == null) {
                return false;
            }
            // 新表中新加的字段，集合
            for (FieldType fieldType : tableInfo.getFieldTypes()) {
                // Presence is judged by a text search in the stored CREATE TABLE statement;
                // foreign collections are skipped because they map to no column of this table.
                boolean isDBColumnNameExists = tableSQLiteMaster.isColumnExisted(fieldType.getColumnName());
                boolean isForeignCollection = fieldType.isForeignCollection();
                if (!isDBColumnNameExists && !isForeignCollection) {
                    // 拼接新增字段的ALTER语句
                    StringBuilder alterSb = new StringBuilder();
                    alterSb.append("ALTER TABLE ").append(tableName)
                            .append(" ADD COLUMN ");
                    List<String> queriesAfter = new ArrayList<String>();
                    List<String> additionalArgs = new ArrayList<String>();
                    List<String> statementsBefore = new ArrayList<String>();
                    List<String> statementsAfter = new ArrayList<String>();
                    // An explicit columnDefinition is appended verbatim after the escaped column
                    // name; otherwise the database type writes the name and its type clause from
                    // the field's metadata.
                    String columnDefinition = fieldType.getColumnDefinition();
                    if (columnDefinition == null) {
                        databaseType.appendColumnArg(tableInfo.getTableName(), alterSb, fieldType, additionalArgs, statementsBefore,
                                statementsAfter, queriesAfter);
                    } else {
                        databaseType.appendEscapedEntityName(alterSb, fieldType.getColumnName());
                        alterSb.append(' ').append(columnDefinition).append(' ');
                    }
                    exeColumnStatements.add(alterSb.toString());
                    alterSb.setLength(0);
                }
                // Only the index name decides whether an index is missing, so an index already
                // present under the same name is left as it is even if its columns differ. Fields
                // sharing one index name are gathered into a single list in field order, producing
                // one composite index.
                String indexName = fieldType.getIndexName();
                if (!TextUtils.isEmpty(indexName)) {
                    List<String> indexList = map1.get(indexName);
                    if (indexList == null || indexList.size() == 0) {
                        // 到这里说明旧表中不存在该索引
                        List<String> oldList = map2.get(indexName);
                        if (oldList == null) {
                            oldList = new ArrayList<String>();
                            map2.put(indexName, oldList);
                        }
                        // 记录下这个索引包含哪些字段
                        oldList.add(fieldType.getColumnName());
                    }
                }
            }
            // 更新字段
            if (exeColumnStatements != null && exeColumnStatements.size() > 0) {
                // Each statement runs separately; an SQLException from any of them propagates to
                // the caller and stops the remaining ones.
                for (String sql : exeColumnStatements) {
                    dao.executeRaw(sql);
                }
            }

            addCreateIndexStatements(databaseType, tableName, map2, exeIndexStatements);
            // 更新索引
            if (exeIndexStatements != null && exeIndexStatements.size() > 0) {
                for (String sql : exeIndexStatements) {
                    dao.executeRaw(sql);
                }
            }
        } else {
            // 需要重建-建表
            createTable(sqliteDatabase, cs, table);
        }
        // 从新计算时间
        time = System.currentTimeMillis() - time;
        Log.d(TAG, "--End Plan A：升级表【" + tableName + "】耗时【" + time + "】毫秒！");
        // 到这里来，说明这种操作策略运行是正常的
        return true;
    }

    /**
     * <p>Description: 添加“CREATE INDEX”语句到数据表描述缓存列表，为缺少的索引生成创建语句<br></p>
     *
     * @param <T>         数据表对应ORM实体
     * @param <ID>        ID字段类型
     * @param dbType      数据库类型
     * @param tableName   表名
     * @param indexMap    索引当前Map
     * @param statements  数据表描述缓存列表
     * @throws SQLException SQLException
     */
    private static <T, ID> void addCreateIndexStatements(DatabaseType dbType, String tableName, Map<String, List<String>> indexMap, List<String> statements) throws SQLException {
        // One builder is reused across entries and cleared with setLength(0) after each statement.
        // Example: an entry user_name_idx with columns [name] on table user yields CREATE INDEX IF
        // NOT EXISTS user_name_idx ON user ( name ), with each name escaped by dbType and IF NOT
        // EXISTS added only when the database type supports it.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> indexEntry : indexMap.entrySet()) {
            sb.append("CREATE ");
            sb.append("INDEX ");
            if (dbType.isCreateIndexIfNotExistsSupported()) {
                sb.append("IF NOT EXISTS ");
            }
            dbType.appendEscapedEntityName(sb, indexEntry.getKey());
            sb.append(" ON ");
            dbType.appendEscapedEntityName(sb, tableName);
            sb.append(" ( ");
            boolean first = true;
            // The first flag places a comma only between column names, never before the first one.
            for (String columnName : indexEntry.getValue()) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                dbType.appendEscapedEntityName(sb, columnName);
            }
            sb.append(" )");
            statements.add(sb.toString());
            sb.setLength(0);
        }
    }

    /**
     * <p>Description: 删除数据表<br></p>
     *
     * @param <T>          数据表对应ORM实体
     * @param <ID>         ID字段类型
     * @param cs           ConnectionSource对象
     * @param table        数据表对应的Entity类
     * @param ignoreErrors 是否忽略错误
     * @return TableUtils.dropTable的返回值
     * @throws SQLException SQLException
     */
    public static <T, ID> int dropTable(ConnectionSource cs, Class<T> table, boolean ignoreErrors) throws SQLException {
        // ignoreErrors is passed straight through to TableUtils.dropTable.
        return TableUtils.dropTable(cs, table, ignoreErrors);
    }
}
