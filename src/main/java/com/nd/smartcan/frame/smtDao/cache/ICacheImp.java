/*
 * Provides a SQLite-backed cache for list and detail API results, over one ExtendSQLiteDb opened
 * per cache name. Each entity has a cache table with fixed system columns (_cache_seq, _entity_id,
 * _member_id, _key, _last_update, _tick) plus business columns. The table cp_list_request_mstr
 * holds one row per list request, page and member, with its expire time, tick and global data.
 * cp_list_requestd_det links that row's req to cache rows by cache_seq in list_order, and
 * cp_detail_cache holds detail requests. Columns named in an encrypts map are stored encrypted and
 * Base64-encoded, flagged by an _encrypt bitmask that is decoded again when rows are read back.
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ExtendSQLiteDb;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datalayer.tools.DbUtil;
import com.nd.smartcan.frame.smtDao.DaoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ICacheImp implements ICache {
    /**
     * Log tag used by most methods; some use the class or "dbInsertPer" instead.
     */
    private final String TAG = "ICacheImp";
    /**
     * Used when the constructor gets a null or blank name; otherwise it is replaced by the
     * prefixed name.
     */
    private String dbName = "new_way_Dao_defaultNewDao_datalayer";
    /**
     * The one database every query in this class runs against, fixed in the constructor.
     */
    private final ExtendSQLiteDb db;

    /**
     * The given name is prefixed, so "orders" opens "new_way_Dao_orders". Master and detail rows
     * whose expire time lies more than 30 days in the past are purged before the instance is used.
     */
    public ICacheImp(Context context, String dbName) {
        if (dbName != null && !dbName.trim().isEmpty()) {
            this.dbName = "new_way_Dao_" + dbName;
        }
        // The application is registered with SdkManager only when none is set yet, and this
        // happens before the database is fetched from DbManager.
        if (SdkManager.sharedManager().getApp() == null) {
            SdkManager.sharedManager().setApp((Application) context.getApplicationContext());
        }
        db = DbManager.instance().getExtendDb(this.dbName);
        // A null table name limits this purge to the request master and detail tables; no cache
        // table rows are removed.
        doDeleteExpiredTempCache(db, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Package-level access to the same database instance the class uses.
     */
    ExtendSQLiteDb getDb() {
        return db;
    }

    @Override
    public String getDbName() {
        return dbName;
    }

    @Override
    @NonNull
    public Map<String, String> getColumns(String tableName) {
        // A LinkedHashMap keeps the columns in their declared order. getTableColumns and the
        // _encrypt bitmask both depend on that order.
        Map<String, String> valueMap = new LinkedHashMap<>();
        if (!DaoUtils.isBusinessEmpty(tableName)) {
            Cursor cursor = null;
            try {
                String tableSql = "PRAGMA table_info('" + tableName + "')";
                cursor = db.rawQuery(tableSql, null);
                if (cursor != null) {
                    int nameColumn = cursor.getColumnIndex("name");
                    int typeColumn = cursor.getColumnIndex("type");
                    while (cursor.moveToNext()) {
                        valueMap.put(cursor.getString(nameColumn), cursor.getString(typeColumn));
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, tableName + "获取表详情错误 " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return valueMap;
    }

    @Override
    public boolean createCacheTable(String tableName, Map<String, String> columns) {
        // Returns true only when a new table was created, and false both for a blank name and for
        // a table that already exists. columns must not be null.
        boolean result = false;
        if (tableName != null && !tableName.trim().isEmpty()) {
            boolean tableExist = existTable(tableName);
            if (tableExist == true) {
                Logger.w(TAG, "要创建的表已经存在，不用在创建");
                return result;
            }

            StringBuilder createTableSql = new StringBuilder();
            // The system columns come first and their defaults match what insertCacheRecord binds
            // for missing values. The trailing comma after _tick lets each business column be
            // appended as " name type default null,".
            createTableSql.append(String.format("create table %1$s (" + "_cache_seq INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",_entity_id int not null default 0"
                    + ",_member_id int not null default 0"
                    + ",_key varchar not null default 0"
                    + ",_last_update timestamp not null default (datetime('now', 'localtime'))"
                    + ",_tick int not null default 0,", tableName));
            Set<String> keySet = columns.keySet();
            for (String key : keySet) {
                // Names that duplicate the system columns are skipped so the CREATE statement does
                // not declare them twice.
                if ("_entity_id".equals(key) ||
                        "_member_id".equals(key) ||
                        "_key".equals(key) ||
                        "_last_update".equals(key) ||
                        "_tick".equals(key)) {
                    continue;
                }
                String value = columns.get(key);
                createTableSql.append(String.format(Locale.getDefault(), " %1$s %2$s default null,", key, value));
            }
            // Drops the final comma and closes the list. For example, {title: text} gives "...
            // _tick int not null default 0, title text default null)".
            String sql = createTableSql.substring(0, createTableSql.length() - 1) + ")";
            Logger.d(TAG, sql);
            db.execSQL(sql);
            // The index is built only after the table exists. Errors from execSQL here and above
            // are not caught and reach the caller.
            createIndex(tableName);
            result = true;
        } else {
            Logger.w(TAG, "要创建的表名称是是空");
        }
        return result;
    }

    /**
     * 创建索引
     *
     * @param tableName 表名称
     */
    private void createIndex(String tableName) {
        // This is a plain (non-unique) index named "<table>_key" over _entity_id, _key and
        // _member_id. "if not exists" makes a repeat call harmless.
        String sql3 = "create index if not exists " + tableName + "_key on " + tableName + "(_entity_id,_key, _member_id)";
        Logger.d(TAG, sql3);
        db.execSQL(sql3);
    }

    @Override
    public boolean existTable(String tableName) {
        return DbManager.instance().existTable(db, tableName);
    }

    @Override
    public boolean updateMstrExpire(String request, long second, String api_name, String api_ns) {
        // Expiry is stored as an absolute time in epoch seconds. With second=3600 at
        // current=1,000,000, expire becomes 1,003,600, which isDateExpire later compares with the
        // clock.
        long current = System.currentTimeMillis() / 1000;
        return updateMstrExpireValue(request, second + current, api_name, api_ns);
    }

    private boolean updateMstrExpireValue(String request, long expire, String api_name, String api_ns) {
        boolean result = false;
        try {
            // Only the numeric expire is written into the SQL text. The request and API
            // identifiers are bound as arguments.
            String sql = "update cp_list_request_mstr set expire=" + expire +
                    " where request=? and api_name=? and api_ns=?";
            db.execSQL(sql, toArgs(request, api_name, api_ns));
            result = true;
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return result;
    }

    @Override
    @NonNull
    public List<String> getTableColumns(String tableName) {
        // Column order follows the table definition, as getColumns keeps it. An unknown or blank
        // table gives an empty list.
        Map<String, String> columnsMap = getColumns(tableName);
        List<String> columnList = new ArrayList<>();
        if (columnsMap.size() > 0) {
            columnList.addAll(columnsMap.keySet());
        }
        return columnList;
    }

    @Override
    public boolean addTableColumns(String tableName, Map<String, String> columns) {
        // Returns true once the loop ends, even when every column was already present. It returns
        // false for a blank name, a missing table or empty columns.
        boolean result = false;
        if (tableName != null && !tableName.trim().isEmpty()) {
            boolean tableExist = existTable(tableName);
            if (tableExist == false) {
                Logger.w(TAG, "表不存在，请先创建表 " + tableName);
                return result;
            }
            if (columns == null || columns.isEmpty() == true) {
                Logger.w(TAG, "要添加的字段是空");
                return result;
            }
            // If reading the table info fails and gives an empty map, no column is filtered out
            // and every key is sent to ALTER TABLE.
            Map<String, String> columnsInfo = getColumns(tableName);
            boolean haveCheck = false;
            if (columnsInfo.size() > 0) {
                haveCheck = true;
            }
            Set<String> keySet = columns.keySet();
            StringBuilder alterTableSql = new StringBuilder();
            for (String key : keySet) {
                if (haveCheck) {
                    if (columnsInfo.containsKey(key)) {
                        Logger.i(TAG, tableName + "该表已经存在改字段 " + key);
                        continue;
                    }
                }
                // SQLite's ALTER TABLE adds one column per statement, so each new column gets its
                // own execSQL. The builder is cleared afterwards for the next key.
                alterTableSql.append("alter table ").append(tableName).append(" add ").append(key).append(" ").append(columns.get(key)).append(" default null");
                Logger.i(TAG, alterTableSql.toString());
                db.execSQL(alterTableSql.toString());
                alterTableSql.delete(0, alterTableSql.length());
            }
            result = true;

        } else {
            Logger.w(TAG, "要addTableColumns表名称是是空");
        }
        return result;
    }

    @Override
    public boolean updateCacheData(String tableName, Map<String, Object> data, int memberId, int cacheSeq,
                                   String keyField, Map<String, String> encrypts, final List<String> columnNames) {
        boolean result = false;
        // 更新数据
        try {
            // The key value is read before the system entries are removed, so keyField may name
            // one of them. A missing key value throws on toString, is caught below, and the method
            // returns false.
            Object keyValue = data.get(keyField);
            StringBuilder sbUpdate = new StringBuilder();
            // _member_id is written as a literal, and _key is the first placeholder, filled by
            // values[0].
            sbUpdate.append(String.format(Locale.getDefault(), "update %1$s set " + "_member_id='%2$s',_key=?,",
                    tableName, memberId));
            // Removing these entries keeps them out of the SET list. The array is then sized as
            // the remaining entries plus one slot for _key.
            data.remove("_cache_seq");
            data.remove("_member_id");
            data.remove("_key");

            Object[] values = new Object[data.size() + 1];
            values[0] = keyValue.toString();
            int i = 0;
            int size = data.size();
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                // Dotted field names are stored with "__" in place of each dot, so "user.name"
                // updates column user__name. Values pass through getEncryptData, so an _encrypt
                // entry receives the bitmask rather than its given value.
                sbUpdate.append(toDbField(key)).append("=?");
                Object value = data.get(key);
                values[i + 1] = getEncryptData(encrypts, columnNames, key, value);
                i++;
                // The comma is added after every field except the last, which keeps the SET list
                // well-formed.
                if (i != size) {
                    sbUpdate.append(",");
                }
            }
            // The row is chosen by both _cache_seq and _member_id, so a row owned by another
            // member is left unchanged.
            sbUpdate.append(String.format(Locale.getDefault(), " where _cache_seq=%1$d and _member_id='%2$s'",
                    cacheSeq, memberId));

            Logger.i(TAG, sbUpdate.toString());
            db.execSQL(sbUpdate.toString(), values);
            result = true;
        } catch (SQLiteException sqlE) {
            Logger.w(TAG, "更新缓存数据执行sql语句出现问题，会重试" + sqlE.getMessage());
            // SQLite errors are logged and rethrown to the caller. Any other exception, such as a
            // type mismatch, is logged and the method returns false.
            throw sqlE;
        } catch (Exception e) {
            Logger.w(TAG, "注意同一个表的数据类型一定要一致。 " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean existCacheRecord(SQLiteStatement cacheStat, int entityId, String key, int memberId) {
        // When no statement is given, cacheSeq keeps its positive starting value and the record is
        // reported as existing.
        long cacheSeq = 9999L;
        boolean exist = true;
        if (cacheStat != null) {
            // The statement's three placeholders must be entity id, key and member id, in that
            // order. A result of zero or less means the record is not there.
            cacheStat.bindLong(1, entityId);
            cacheStat.bindString(2, key);
            cacheStat.bindLong(3, memberId);
            cacheSeq = cacheStat.simpleQueryForLong();
        }
        if (cacheSeq <= 0) {
            exist = false;
        }
        return exist;
    }

    @Override
    public long insertCacheRecord(SQLiteStatement stat, List<String> columnNames, Map<String, Object> data, Map<String, String> encrypts,
                                  @NonNull Map<String, Object> allMethodDetail) {
        long newId = -1;
        try {
            // SQLite parameters are 1-based. Keys are bound in allMethodDetail's iteration order,
            // which must match the column order of the prepared insert.
            int index = 1;
            Set<String> keySet = allMethodDetail.keySet();
            for (String key : keySet) {
                Object value = data.get(key);
                if (value == null) {
                    // A missing system value is bound as the same default the table declares: 0
                    // for the ids and _tick, "0" for _key. Any other missing column is bound as
                    // NULL.
                    if ("_entity_id".equals(key)) {
                        stat.bindLong(index, 0L);
                    } else if ("_member_id".equals(key)) {
                        stat.bindLong(index, 0L);
                    } else if ("_key".equals(key)) {
                        stat.bindString(index, "0");
                    } else if ("_tick".equals(key)) {
                        stat.bindLong(index, 0L);
                    } else {
                        stat.bindNull(index);
                    }
                } else {
                    // Encryption runs before type dispatch. An encrypted value becomes a Base64
                    // string and so goes to bindString.
                    value = getEncryptData(encrypts, columnNames, key, value);
                    // Long and Integer are bound as integers and Double as a real. Every other
                    // type, including Boolean and Float, is stored as its toString text.
                    if (value instanceof Long) {
                        stat.bindLong(index, (Long) value);
                    } else if (value instanceof Integer) {
                        stat.bindLong(index, (Integer) value);
                    } else if (value instanceof Double) {
                        stat.bindDouble(index, (Double) value);
                    } else {
                        String inputString = value.toString();
                        stat.bindString(index, inputString);
                    }
                }
                index++;
            }
            // executeInsert returns the new rowid, which becomes the record's _cache_seq. The
            // method returns -1 if a non-SQLite exception occurs first.
            newId = stat.executeInsert();
        } catch (SQLiteException sqlE) {
            Logger.w("dbInsertPer", "插入缓存数据执行sql语句出现问题，会重试" + sqlE.getMessage());
            throw sqlE;
        } catch (Exception e) {
            Logger.w("dbInsertPer", "注意同一个表的数据类型一定要一致。 " + e.getMessage());
        }
        return newId;
    }

    @Override
    public long replaceOrInsertRequestDet(SQLiteStatement insertDetailStat, int req, int cache_seq, int order){
        // The statement must take the request's req, the cache row's _cache_seq and its position
        // in the list, in that order. Whether an existing row is replaced depends on the SQL the
        // caller prepared.
        insertDetailStat.bindLong(1, req);
        insertDetailStat.bindLong(2, cache_seq);
        insertDetailStat.bindLong(3, order);
        return insertDetailStat.executeInsert();
    }

    public boolean deleteCacheData(@NonNull String request, int member_id, String apiName, String apiNs) {
        boolean result = false;
        try {
            // A blank request is rejected before any SQL runs.
            if (DaoUtils.isBusinessEmpty(request)) {
                Logger.w(TAG, "delete expire list cache 删除过期缓存 关键字 request 是空");
                return result;
            }
            // Detail rows are deleted first because their subquery finds the master req. If the
            // master row went first, those links could no longer be found.
            String deleteSql = String.format(Locale.getDefault(), "delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr where request=? and _member_id=%1$s and api_name=? and api_ns=?)",
                    member_id);
            Logger.d(TAG, "delete expire list cache : " + deleteSql);

            db.execSQL(deleteSql, toArgs(request, apiName, apiNs));

            // The master row is removed with the same request, member and API filter.
            deleteSql = String.format(Locale.getDefault(), "delete from cp_list_request_mstr where request=? and _member_id=%1$s and api_name=? and api_ns=?",
                    member_id);
            Logger.d(TAG, "delete expire list cache : " + deleteSql);

            db.execSQL(deleteSql, toArgs(request, apiName, apiNs));
            result = true;
        } catch (Exception e) {
            Logger.e(TAG, "删除缓存出现异常 " + e.getMessage());
        }
        return result;
    }

    private boolean isEncrypt(Map<String, String> encrypts, String key) {
        // A column is encrypted exactly when its name is a key of the encrypts map. A null map
        // means nothing is encrypted.
        return encrypts != null && encrypts.containsKey(key);
    }

    /**
     * String.valueOf turns a null into the text "null", so a null argument matches that literal
     * rather than SQL NULL.
     */
    private static String[] toArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private Object getEncryptData(Map<String, String> encrypts, List<String> columnNames, String key, Object value) {
        Object filedValue = value;
        // The _encrypt column always gets the freshly computed bitmask, whatever value the data
        // held.
        if ("_encrypt".equals(key)) {
            filedValue = generateEncryptInt(columnNames, encrypts);
        } else {
            //有加密字段才要修改数据
            if (isEncrypt(encrypts, key)) {
                // An encrypted value is stored as text: the bytes from DbUtil.toEncrypt,
                // Base64-encoded. querySqlToList reverses these two steps.
                byte[] bytes = DbUtil.toEncrypt(value);
                String encodeStr = Base64.encode(bytes);
                filedValue = encodeStr;
            }
        }
        return filedValue;
    }

    /**
     * 生成加密标志位
     *
     * @param columnNames 表的所有字段
     * @param encrypts    元数据定义的加密字段集合
     */
    public static int generateEncryptInt(List<String> columnNames, Map<String, String> encrypts) {
        // Returns 0 when either the column list or the encrypts map is empty.
        int result = 0;
        if (columnNames != null && columnNames.size() > 0 && encrypts != null && encrypts.isEmpty() == false) {
            StringBuilder sbEncrypt = new StringBuilder();
            // Bits are written in column order with the first column as the most significant bit.
            // Columns [a, b, c] with only b encrypted give "010", which is 2.
            for (String columnName : columnNames) {
                String value = encrypts.get(columnName);
                String encryptBit = (value == null) ? "0" : "1";
                sbEncrypt.append(encryptBit);
            }
            // The binary string is parsed as an int. It must stay within int range, or
            // Integer.valueOf throws NumberFormatException.
            result = Integer.valueOf(sbEncrypt.toString(), 2);
        }
        return result;
    }

    /**
     * keys is placed into the IN list exactly as given, so it must already be a comma-separated
     * list of SQL literals.
     */
    public boolean deleteListDetailCache(String keys, String request, String tableName, int entity_id, String api_name, String api_ns) {
        boolean result = false;

        Logger.i(TAG, "deleteListDetailCache begin, keys=" + keys + ", request=" + request + ", tableName=" + tableName);

        try {
            // A missing cache table returns false before anything is deleted.
            if (existTable(tableName) == false) {
                Logger.i(TAG, "deleteListDetailCache delete tableName " + tableName + " 不存在 ");
                return result;
            }
            // The detail links are removed first, because their subquery reads cache rows that the
            // next statement deletes.
            String sql = String.format(Locale.getDefault(), "delete from cp_list_requestd_det where request_seq=(select req from cp_list_request_mstr where " +
                            "request=? and api_name=? and api_ns=?) and cache_seq in ( select _cache_seq from %1$s where _entity_id=%2$d and _key in (%3$s) )",
                    tableName, entity_id, keys);

            db.execSQL(sql, toArgs(request, api_name, api_ns));
            Logger.i(TAG, "deleteListDetailCache cp_list_requestd_det");

            // The cache rows themselves are removed for this entity and these keys.
            sql = String.format(Locale.getDefault(), "delete from %1$s where _entity_id=%2$d and _key in (%3$s) ",
                    tableName, entity_id, keys);

            db.execSQL(sql);

            Logger.i(TAG, "deleteListDetailCache delete from %1$s");
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
            return result;
        } finally {
            Logger.i(TAG, "deleteListDetailCache end");
        }

        // Returns true only when both deletes ran without an exception.
        return true;
    }

    public boolean doUpdateTickForListRequest(long pickValue, String request, int memberId, String apiName, String apiNs) {
        boolean result = false;

        try {
            // The tick value is written into the SQL text; request and API identifiers are bound.
            // Returns false if execSQL throws.
            String updateSql = "update cp_list_request_mstr set tick=" + pickValue + " where request=?"
                    + " and _member_id=" + memberId + " and api_name=? and api_ns=?";

            db.execSQL(updateSql, toArgs(request, apiName, apiNs));
            result = true;
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return result;
    }

    private void doDeleteExpiredTempCache(ExtendSQLiteDb db, String tableName) {
        long currentTime = System.currentTimeMillis() / 1000;
        // 30 days in seconds
        long maxExpireTime = 2592000L;
        Cursor rs = null;
        try {
            // A request is purged only after its expire time is older than the cutoff. At
            // currentTime=5,000,000 the cutoff is 2,408,000.
            long expire = currentTime - maxExpireTime;
            String sql = "select req,entity_id, api_ns, api_name from cp_list_request_mstr where expire<" + expire;
            rs = db.rawQuery(sql, null);
            if (rs != null) {
                int req;
                int entityId;
                String api_ns;
                String api_name;
                while (rs.moveToNext()) {
                    req = rs.getInt(rs.getColumnIndex("req"));
                    entityId = rs.getInt(rs.getColumnIndex("entity_id"));
                    api_ns = rs.getString(rs.getColumnIndex("api_ns"));
                    api_name = rs.getString(rs.getColumnIndex("api_name"));
                    // For each expired request, its detail links are deleted before its master
                    // row, both by req.
                    sql = String.format(Locale.getDefault(), "delete from cp_list_requestd_det where request_seq=%1$d", req);
                    db.execSQL(sql);
                    sql = String.format(Locale.getDefault(), "delete from cp_list_request_mstr where req=%1$d", req);
                    db.execSQL(sql);

                    // With a table name, cache rows of the entity no longer linked to any
                    // remaining request are also removed.
                    if (tableName != null && !tableName.trim().isEmpty()) {
                        deleteUnUsedListCache(tableName, entityId, api_ns, api_name);
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    public void checkKeyFieldIndex(String tableName, String keyField, String apiNs, String apiName, int mEntityId) {
        try {
            // A blank key field leaves the indexes untouched.
            if (StringUtils.isEmpty(keyField)) return;
            String indexName = tableName + "_i_" + keyField;
            String indexSql = getIndexSql(db, indexName, tableName);
            // A unique index created below ends with ", _member_id)", as in "t_i_id" on
            // (_entity_id,id, _member_id). When that text is found the work is skipped; a missing
            // or different index starts a rebuild.
            if (TextUtils.isEmpty(indexSql) || !indexSql.toLowerCase().endsWith(", _member_id)")) {
                // The key field stored for this API decides which older index is dropped.
                String oldKey = getKeyField(apiNs, apiName);
                if (!StringUtils.isEmpty(oldKey)) {
                    String sql1 = "drop index if exists " + tableName + "_i_" + oldKey;
                    db.execSQL(sql1);
                    // When the key field changed, all cached rows of the entity are deleted before
                    // the unique index is built, and the new key field is recorded in cp_req_dict.
                    if (!keyField.equalsIgnoreCase(oldKey)) {
                        sql1 = String.format(Locale.getDefault(), "delete from %1$s where _entity_id=%2$d ",
                                tableName, mEntityId);
                        db.execSQL(sql1);
                        sql1 = "replace into cp_req_dict(api_ns,api_name,key_field) values(?,?,?) ";
                        String[] paramValues = new String[]{apiNs, apiName, keyField};
                        db.execSQL(sql1, paramValues);
                    }
                }
                // The unique index is created whether or not an old key was found. Failures are
                // only logged.
                String sql1 = "create unique index if not exists " + indexName + " on " + tableName + "(_entity_id,"
                        + keyField + ", _member_id)";
                db.execSQL(sql1);
            }
        } catch (Exception e) {
            Logger.w(TAG, "创建索引失败 " + e.getMessage());
        }
    }


    ////////////////////////////////////////////////list///////////////////////////////////////////////////

    @Override
    public boolean existListRequest(String request, String lastSeq, int page, int memberId, String apiName, String apiNs) {
        boolean flag = false;

        Cursor res = null;
        try {
            // A request matches only on the exact request, last_seq, page, member and API. Any row
            // found counts as existing.
            String sql = "select req from cp_list_request_mstr where request=?" +
                    " and last_seq=? and page=" + page + " and _member_id=" + memberId +
                    " and api_name=? and api_ns=?";
            res = db.rawQuery(sql, toArgs(request, lastSeq, apiName, apiNs));
            Logger.i(this.getClass(), sql);

            if (res != null && res.moveToFirst()) {
                flag = true;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        } finally {
            if (res != null) {
                res.close();
                res = null;
            }
        }
        return flag;
    }

    @Override
    public List<Map<String, Object>> arrayOfListRequest(String tableName, String request, String lastSeq, int page, int pageSize, int memberId, String apiName, String apiNs) {
        List<Map<String, Object>> list = new ArrayList<>();
        Cursor res = null;
        try {
            String sql = String.format(Locale.getDefault(),
                    "select req from cp_list_request_mstr where request=? and last_seq=? and page=%1$d and _member_id=%2$d and api_name=? and api_ns=?",
                    page, memberId);
            res = db.rawQuery(sql, toArgs(request, lastSeq, apiName, apiNs));

            // requestSeq becomes -1 when no master row exists, so the join below returns no rows.
            // It stays 0 only if rawQuery returned null.
            int requestSeq = 0;
            if (null != res) {
                if (res.moveToFirst()) {
                    requestSeq = res.getInt(res.getColumnIndex("req"));
                } else {
                    requestSeq = -1;
                }
                res.close();
                res = null;
            }

            // Without the cache table an empty list is returned, even when a master row exists.
            if (existTable(tableName) == false) {
                return list;
            }

            // Joins the request's detail links to the cache rows by cache_seq, ordered by
            // list_order. Only the cache table's columns are selected.
            String sql1 = String.format(Locale.getDefault(), "select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq and request_seq=%4$d order by list_order",
                    tableName, tableName, tableName, requestSeq);
            // A pageSize of 0 or less returns every linked row without a limit.
            if (pageSize > 0) {
                sql1 += String.format(Locale.getDefault(), " limit %1$d", pageSize);

                String temp = String.format(Locale.getDefault(),
                        "select list_order from cp_list_requestd_det where request_seq=%1$d order by list_order",
                        requestSeq);

                Cursor cursor = db.rawQuery(temp, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int listOrder = cursor.getInt(cursor.getColumnIndex("list_order"));
                        if (listOrder > 0) {
                            // When the smallest list_order is positive, the offset is
                            // page*pageSize minus it. For page=3, pageSize=10 and first list_order
                            // 21, the offset is 9.
                            sql1 += String.format(Locale.getDefault(), " offset %1$d", page * pageSize - listOrder);
                        }
                    }
                    cursor.close();
                    cursor = null;
                }
            }

            querySqlToList(list, sql1);
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        } finally {
            if (res != null) {
                res.close();
                res = null;
            }
        }
        return list;
    }

    private void querySqlToList(List<Map<String, Object>> list, String sql) {
        Logger.d(this.getClass(), sql);
        Cursor rs = db.rawQuery(sql, null);
        if (rs != null) {
            try {
                // The column positions here are the ones the _encrypt bitmask was built on, so
                // select * must return the table's declared order.
                String[] colNames = rs.getColumnNames();
                while (rs.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();

                    String encryptBinaryStr = null;

                    // A row without an _encrypt column is read as plain text throughout.
                    int encryptColumnIndex = rs.getColumnIndex("_encrypt");
                    if (encryptColumnIndex > -1) {//存在加密字段
                        int encryptInt = rs.getInt(encryptColumnIndex);
                        // The bitmask is expanded into one character per result column. A '1' at
                        // position i marks column i as encrypted.
                        encryptBinaryStr = DbUtil.getEncryptBinaryStr(colNames.length, encryptInt);
                    }

                    for (int i = 0; i < colNames.length; i++) {
                        String ccName = colNames[i];
                        // The bitmask column itself is not returned to callers.
                        if ("_encrypt".equals(ccName)) {
                            continue;
                        }

                        String jsonDbField = null;
                        // Encrypted text is Base64-decoded and then decrypted. A NULL encrypted
                        // value stays null.
                        if (encryptBinaryStr != null && '1' == encryptBinaryStr.charAt(i)) {//表明加密
                            String encodeStr = rs.getString(rs.getColumnIndex(ccName));
                            if (encodeStr != null) {
                                byte[] decode = Base64.decode(encodeStr);
                                jsonDbField = DbUtil.toDecrypt(decode);
                            }

                        } else {//表明没有加密
                            jsonDbField = rs.getString(rs.getColumnIndex(ccName));
                        }
                        Object value = null;
                        // Text with the three-character prefix is parsed as a JSON list, and text
                        // with the four-character prefix as a JSON map. All other text is returned
                        // as a string.
                        if (jsonDbField != null && jsonDbField.startsWith("\u00a9\u00a9\u00a9")) {
                            value = JsonUtils.json2list(jsonDbField.substring("\u00a9\u00a9\u00a9".length()));
                        } else if (jsonDbField != null && jsonDbField.startsWith("\u2122\u2122\u2122\u2122")) {
                            value = JsonUtils.json2map(jsonDbField.substring("\u2122\u2122\u2122\u2122".length()));
                        } else {
                            value = jsonDbField;
                        }
                        // Keys go back to their dotted form, so column user__name becomes
                        // "user.name".
                        map.put(formDbField(ccName), value);
                    }
                    list.add(map);
                }
            } catch (Exception e) {
                // An exception stops reading, but rows already added stay in the list. The cursor
                // is always closed.
                Logger.w(this.getClass(), "catch Exception : " + e.getMessage());
            } finally {
                rs.close();
            }
        }
    }

    @Override
    public Map<String, Object> globalVarForListRequest(String list_request, String last_seq, int page, int memberId, String apiName, String apiNs) {
        // Global data is read from the request's master row with an empty last_seq and page 0,
        // whatever last_seq and page were passed. Returns null when none is stored.
        String globalValue = listCacheField("global", list_request, "", 0, memberId, apiName, apiNs);
        Map<String, Object> result = null;
        if (!StringUtils.isEmpty(globalValue)) {
            Json2Std json2Std = new Json2Std(globalValue);
            result = json2Std.getResultMap();
        }
        return result;
    }

    @Override
    public boolean listRequestExpired(String list_request, String last_seq, int page, int memberId, String apiName, String apiNs) {
        // A missing or empty expire counts as expired. An unparseable value leaves the flag at
        // true.
        boolean flag = true;
        String value_expire = listCacheField("expire", list_request, last_seq, page, memberId, apiName, apiNs);
        if (StringUtils.isEmpty(value_expire)) {
            flag = true;
        } else {
            try {
                flag = isDateExpire(Long.valueOf(value_expire));
            } catch (Exception ignored) {
            }
        }
        return flag;
    }

    public boolean isDateExpire(long dataTime) {
        boolean result = false;
        long currentTime = System.currentTimeMillis() / 1000;
        // A time equal to the current second counts as expired. With the clock at 1,000,000,
        // 1,000,000 is expired and 1,000,001 is not.
        if (dataTime <= currentTime) {
            result = true;
        }
        return result;
    }

    @Override
    public String listCacheField(String cacheField, String list_request, String last_seq, int page, int memberId, String apiNm, String apiNs) {
        String result = "";
        Cursor res = null;
        try {
            // cacheField is written into the SQL as a column name. The other values are bound or
            // formatted as numbers.
            String sql = String.format(Locale.getDefault(), "select %1$s from cp_list_request_mstr where request=? and last_seq=? and page=%2$d and _member_id=%3$d and api_name=? and api_ns=?",
                    cacheField, page, memberId);
            Logger.d(this.getClass(), sql);
            res = db.rawQuery(sql, toArgs(list_request, last_seq, apiNm, apiNs));

            if (null != res) {
                if (res.moveToFirst()) {
                    // Returns "" when no row matches. A NULL column comes back as null.
                    result = res.getString(res.getColumnIndex(cacheField));
                }
                res.close();
                res = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return result;
    }

    private String getKeyField(String api_ns, String api_name) {
        String strKeyField = "";
        String sql = "select key_field from cp_req_dict"
                + " where api_ns=? and api_name=?";
        Cursor res = db.rawQuery(sql, toArgs(api_ns, api_name));
        if (null != res) {
            // Only the first matching row is used; "" is returned when the API has no recorded key
            // field.
            if (res.moveToNext()) {
                strKeyField = res.getString(0);
            }
            res.close();
            res = null;
        }
        return strKeyField;
    }

    private String getIndexSql(ExtendSQLiteDb db, String indexName, String tableName) {
        String result = "";
        // sqlite_master keeps the CREATE statement text of each named index. Indexes SQLite
        // creates automatically have a NULL sql.
        String sql = "SELECT sql FROM sqlite_master WHERE type = 'index' and name = ? and tbl_name = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{indexName, tableName});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    private void deleteUnUsedListCache(String tableName, int entity_id, String api_ns, String api_name) {
        if (existTable(tableName) == false) {
            return;
        }
        // Removes the entity's cache rows that no detail link of its requests for this API still
        // points to. entity_id fills both the outer filter and the subquery.
        String sql = String.format(Locale.getDefault(), "delete from %1$s where _entity_id=%2$d and _cache_seq not in (select cache_seq from cp_list_requestd_det,cp_list_request_mstr where entity_id=%3$d and request_seq=cp_list_request_mstr.req and api_ns=? and api_name=?)",
                tableName, entity_id, entity_id);
        db.execSQL(sql, toArgs(api_ns, api_name));
    }

    private String toDbField(String input) {
        // Dots are not used in column names here, so "a.b" is stored as "a__b".
        return input.replace(".", "__");
    }

    private String formDbField(String dbfield) {
        // The inverse of toDbField: every "__" in a column name becomes a dot.
        return dbfield.replace("__", ".");
    }

    @Override
    public void deleteListCache(int entityId, String api_ns, String api_name, String tableName, boolean delTable) {
        try {
            // The order is detail links, then master rows, then cache rows. Each step's subquery
            // or filter still finds its rows at that point.
            String sql = String.format(Locale.getDefault(), "delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr " +
                            "where entity_id=%1$d and api_ns=? and api_name=?)",
                    entityId);
            db.execSQL(sql, toArgs(api_ns, api_name));

            sql = String.format(Locale.getDefault(), "delete from cp_list_request_mstr where entity_id=%1$d and api_ns=? and api_name=?",
                    entityId);
            db.execSQL(sql, toArgs(api_ns, api_name));

            if (existTable(tableName) == true) {
                // 删除相关的cache
                sql = String.format(Locale.getDefault(), "delete from %1$s where _entity_id=%2$d ", tableName, entityId);
                db.execSQL(sql);

                if (delTable) {// 删除当前部分空置的表
                    // count(*) always returns exactly one row, so moveToFirst and getInt(0) read
                    // the remaining row count. The table is dropped only at zero.
                    sql = String.format(Locale.getDefault(), "select count(*) from %1$s ", tableName);
                    Cursor res = db.rawQuery(sql, null);
                    if (res != null) {
                        res.moveToFirst();
                        if (res.getInt(0) == 0) {
                            db.execSQL(String.format(Locale.getDefault(), "drop table if exists %1$s ", tableName));
                        }
                        res.close();
                        res = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        }
    }

    @Override
    public List<Map<String, Object>> searchListCache(String tableName, int start, int pageSize, String wc, boolean fUseValue, int memberId) {

        List<Map<String, Object>> list = new ArrayList<>();
        try {
            String sql, useValue = "";

            // An empty condition becomes " 1=1 " so the WHERE clause stays valid after the
            // optional member filter.
            if (StringUtils.isEmpty(wc)) {
                wc = " 1=1 ";
            }

            if (fUseValue) {
                // The member filter also admits rows with member id 0, and ends with "and " so wc
                // can follow it.
                useValue = String.format(Locale.getDefault(), " _member_id in (%1$d,0) and ", memberId);
            }

            if (existTable(tableName) == false) {
                return list;
            }

            // start is a page index: start=2 with pageSize=20 gives offset 40.
            sql = String.format(Locale.getDefault(), "select * from %1$s where %2$s %3$s limit %4$d offset %5$d ",
                    tableName, useValue, wc, pageSize, start * pageSize);

            // A pageSize of 0 drops limit and offset and returns every matching row.
            if (pageSize == 0) {
                sql = String.format(Locale.getDefault(), "select * from %1$s where %2$s %3$s",
                        tableName, useValue, wc);
            }

            querySqlToList(list, sql);
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        }
        return list;
    }

    @Override
    public String listCacheField(String tableName, String declField, String wc, boolean fUseMember, int memberId) {
        String result = "";
        try {
            String sql, memberWc = "";

            if (StringUtils.isEmpty(wc)) {
                wc = " 1=1 ";
            }

            if (fUseMember) {
                // Rows of member 0 are included alongside the given member, as in searchListCache.
                memberWc = String.format(Locale.getDefault(), " _member_id in (%1$d,0) and ", memberId);
            }

            if (existTable(tableName) == false) {
                return result;
            }

            // declField is converted to its stored column name, and the first returned row
            // supplies the value.
            sql = String.format(Locale.getDefault(), "select %1$s from %2$s where %3$s %4$s ", toDbField(declField), tableName, memberWc, wc);

            Cursor rs = db.rawQuery(sql, null);
            if (rs != null) {
                // When no row matches, getString throws; the catch below turns that into "".
                rs.moveToNext();
                result = rs.getString(0);
                rs.close();
                rs = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
            result = "";
        }
        return result;
    }

    @Override
    public boolean existDetailRequest(String request, String api_ns, String api_name, int memberId) {
        boolean flag = false;
        try {
            // Only request and member id are matched. Each argument is bound as text through
            // toArgs.
            String sql = "select count(*) from cp_detail_cache where request=? and member_id=?";
            Cursor cursor = db.rawQuery(sql, toArgs(request, memberId));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        flag = true;
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        }
        return flag;
    }

    @Override
    public String detailCacheField(String field, String request, String api_ns, String api_name, String key, int memberId) {
        String result = "";
        try {
            String sql;
            String[] args;
            // A non-null request looks the row up by request. Otherwise it matches by API
            // namespace, API name and key, always for the given member.
            if (request != null) {
                sql = "select " + field + " from cp_detail_cache"
                        + " where request=? and member_id=?";
                args = toArgs(request, memberId);
            } else {
                sql = "select " + field + " from cp_detail_cache where api_ns=?"
                        + " and api_name=? and key=? and member_id=?";
                args = toArgs(api_ns, api_name, key, memberId);
            }

            Cursor res = db.rawQuery(sql, args);

            if (res != null) {
                if (res.moveToFirst()) {
                    // Returns "" when no row matches. A NULL column comes back as null.
                    result = res.getString(res.getColumnIndex(field));
                }
                res.close();
                res = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean detailRequestExpired(String request, String api_ns, String api_name, String key, int memberId) {
        boolean flag = true;
        // A null expire counts as expired. A missing row gives "", which Long.valueOf rejects, so
        // the flag also stays true.
        String value_expire = detailCacheField("expire", request, api_ns, api_name, key, memberId);
        if (value_expire == null) {
            return true;
        }
        try {
            flag = isDateExpire(Long.valueOf(value_expire));
        } catch (Exception ignored) {
        }
        return flag;
    }

    @Override
    public void deleteDetailCache(int entityId, String api_ns, String api_name) {
        try {
            // Removes every detail cache row of the entity for this API, across all members and
            // requests.
            String sql = String.format(Locale.getDefault(), "delete from cp_detail_cache where entity_id=%1$d and api_ns=? and api_name=?", entityId);
            db.execSQL(sql, toArgs(api_ns, api_name));
        } catch (Exception e) {
            Logger.w(this.getClass(), "" + e.getMessage());
        }
    }

    @Override
    public List<String> detailCacheFieldList(String declField, String api_ns, String api_name, List<String> cacheKeys, int memberId) {
        List<String> result = new ArrayList<>();
        if (cacheKeys == null || cacheKeys.isEmpty()) {
            return result;
        }
        // Arrays.toString gives "[k1, k2]", and the brackets are stripped to "k1, k2". The keys go
        // into the IN list as written, so each must already be a SQL literal.
        String keys = Arrays.toString(cacheKeys.toArray());
        if (keys.length() > 2) {
            keys = keys.substring(1, keys.length() - 1);
        } else {
            return result;
        }

        try {
            String sql = "select " + declField + " from cp_detail_cache where api_ns=?"
                    + " and api_name=? and key in (" + keys + ") and member_id=?";

            // One value is returned per matching row, in the order SQLite returns them. Failures
            // are logged and return whatever was read so far.
            Cursor res = db.rawQuery(sql, toArgs(api_ns, api_name, memberId));
            if (res != null) {
                while (res.moveToNext()) {
                    result.add(res.getString(0));
                }
                res.close();
                res = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), "detailCacheFieldList:" + e.getMessage());
        }
        return result;
    }
}
