/*
 * Persists server responses into a local SQLite cache and reads them back, handing most table work
 * to ICacheImp. saveDataToCache checks the request info map, may first delete keyed rows, and then
 * picks a list path or a detail path from cache_mode. The list path keeps one master row per
 * request, last_seq, page, member, API name and namespace in cp_list_request_mstr. It writes each
 * data row into a per-view table that is created or widened to fit, and links those rows to the
 * master through cp_list_requestd_det with a running list_order. The detail path stores the first
 * row as JSON in cp_detail_cache, and the other public methods pass queries, expiry checks and
 * deletions straight to ICacheImp.
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.smtDao.DaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 缓存业务逻辑类
 */
public final class BusinessCache {
    private final static String TAG = "BusinessCache";

    /**
     * Single gateway to the cache database; every statement in this class is compiled or executed
     * on the database it returns from getDb().
     */
    private final ICacheImp cacheImp;

    /**
     * 构造方法
     * 
     * @param context Context
     */
    public BusinessCache(Context context, String setDbName) {
        // The database name given by the caller goes to ICacheImp, so two BusinessCache instances
        // with different names work on separate stores.
        cacheImp = new ICacheImp(context, setDbName);
        // Boolean.FALSE unboxes to false, so the print inside this branch never executes; the
        // branch only mentions the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 主要处理后台返回数据保存到缓存数据库，内部会判断保存的是是列表数据还是详情数据
     * 
     * @param wantSaveData 数据列表
     * @param jsonMb 全局数据字典
     * @param info 缓存信息
     * @param encryptMap 加密字段
     * @return 是否保存成功
     */
    public boolean saveDataToCache(String listViewName,
            List<Map<String, Object>> wantSaveData,
            Map<String, Object> jsonMb, Map<String, Object> info,
            Map<String, String> encryptMap) {
        // A missing info map stops the save before anything is deleted or written.
        if (info == null) {
            Logger.w(TAG, "saveDataToCache : info is null");
            return false;
        }

        // Optional: when absent or judged empty by DaoUtils.isBusinessEmpty, no keyed rows are
        // removed.
        String wantDeleteKeys = null;
        if (info.get("want_delete_keys") != null) {
            wantDeleteKeys = info.get("want_delete_keys").toString();
        }

        String request = null;
        if (info.get("request") == null) {
            Logger.w(TAG, "saveDataToCache : REQUEST is null");
            return false;
        } else {
            request = info.get("request").toString();
        }

        // member_id must be a boxed Integer; a Long or a String with the same digits is rejected
        // and nothing is saved.
        Object memberIdObj = info.get("member_id");
        int memberId = 0;
        if (memberIdObj == null || !(memberIdObj instanceof Integer)) {
            Logger.w(TAG, "saveDataToCache : MEMBER_ID is null");
            return false;
        } else {
            memberId = (Integer) memberIdObj;
        }

        // entity_id is optional and falls back to 0 when missing or not an Integer, unlike
        // member_id, which is required.
        int entityId = 0;
        Object o_d_entityId = info.get("entity_id");
        if (o_d_entityId != null && o_d_entityId instanceof Integer) {
            entityId = (Integer) o_d_entityId;
        }

        long newTick;
        // tick must be a boxed Long; an Integer tick fails the instanceof check and aborts the
        // save.
        Object o_d_newTick = info.get("tick");
        if (o_d_newTick == null || !(o_d_newTick instanceof Long)) {
            Logger.w(TAG, "saveDataToCache : tick is null");
            return false;
        } else {
            newTick = (Long) o_d_newTick;
        }

        String name = "";
        if (info.get("name") != null) {
            name = info.get("name").toString();
        }
        String ns = "";
        if (info.get("ns") != null) {
            ns = info.get("ns").toString();
        }

        // 删除指定key的缓存数据
        if (wantDeleteKeys != null && !DaoUtils.isBusinessEmpty(wantDeleteKeys)) {
            deleteListCache(wantDeleteKeys, request, listViewName, entityId, name, ns);
        }

        Object cacheModeobj = info.get("cache_mode");
        if (cacheModeobj == null) {
            Logger.w(TAG, "saveDataToCache : cacheMode is null");
            return false;
        }

        // Only the exact strings list_mode and detail_mode write data; any other mode leaves
        // modifyFlag false but still falls through to the increment-mode tick and expire updates
        // below.
        String cacheMode = cacheModeobj.toString();
        boolean modifyFlag = false;

        // 缓存模式为列表
        if (TextUtils.equals(cacheMode, "list_mode")) {
            modifyFlag = updateListCache(listViewName, request, wantSaveData,
                    jsonMb, info, entityId, memberId, encryptMap);
        } else if (TextUtils.equals(cacheMode, "detail_mode")) {
            // 缓存模式为详情
            modifyFlag = updateDetailCache(request, wantSaveData, info,
                    entityId, memberId);
        }

        boolean incrementMode = false;
        // A present incrementMode value is cast to Boolean, so it must be stored as a Boolean
        // rather than as a string.
        if (info.get("incrementMode") != null
                && (Boolean) info.get("incrementMode") == true) {
            incrementMode = true;
        }
        // Outside increment mode the master row's tick and expire were already written by
        // updateListCache, so nothing more is done here.
        if (!incrementMode) {
            return modifyFlag;
        }

        boolean should_update_tick = false;
        if (info.get("should_update_tick") != null
                && (Boolean) info.get("should_update_tick") == true) {
            should_update_tick = true;
        }
        if (should_update_tick) {
            // In increment mode updateListCache leaves an existing master row untouched and
            // inserts a new one with tick 0, so the real tick is applied here only when the caller
            // asks for it.
            cacheImp.doUpdateTickForListRequest(newTick, request, memberId,
                    name, ns);
        }

        boolean should_update_expire = false;
        if (info.get("should_update_expire") != null
                && (Boolean) info.get("should_update_expire") == true) {
            should_update_expire = true;
        }
        if (should_update_expire) {
            // expire is read as a boxed Integer here, while updateListCache parses the same key
            // from its string form.
            int tempexpire = (Integer) info.get("expire");
            cacheImp.updateMstrExpire(request, tempexpire, name, ns);
        }

        // The tick and expire updates do not change the result; it reflects only the list or
        // detail write.
        return modifyFlag;

    }

    /**
     * 更新缓存记录的详情缓存到缓存库中
     * 
     * @param request 接口
     * @param wantSaveData 数据字典
     * @param reqInfo 请求信息
     * @return 是否保存成功
     */
    private boolean updateDetailCache(String request,
            List<Map<String, Object>> wantSaveData,
            Map<String, Object> reqInfo, int entityId, int memberId) {
        // Any failure, including JSON serialization, is logged and turned into a false result.
        try {
            String data = "";
            String key = "0";

            // Only the first row is stored; with a null or empty list an empty data string and key
            // "0" are written.
            if (wantSaveData != null && wantSaveData.size() > 0) {
                Map<String, Object> mapItem = wantSaveData.get(0);
                data = JsonUtils.map2jsonStr(mapItem);
                String keyField = MapHelper.getStringValueByKey(reqInfo, "keyField", "");
                if (!TextUtils.isEmpty(keyField)) {
                    // The row's value for keyField becomes the cache key, for example keyField
                    // "id" and row {id=42} give key "42"; a missing value or no keyField gives
                    // "0".
                    key = (mapItem.get(keyField) == null) ? "0" : mapItem.get(keyField).toString();
                }
            }

            String ns = "";
            if (reqInfo.get("ns") != null) {
                ns = reqInfo.get("ns").toString();
            }

            String name = "";
            if (reqInfo.get("name") != null) {
                name = reqInfo.get("name").toString();
            }

            long expire = 0;
            Object expireObj = reqInfo.get("expire");
            if (expireObj != null) {
                expire = StringUtils.parseStringToLong(expireObj.toString(), 0);
            }
            // expire arrives as a lifetime in seconds and is turned into an absolute expiry
            // second; an unparsable value counts as 0, meaning it expires now.
            expire = expireTime(expire);

            long tick = 0;
            Object tickObj = reqInfo.get("tick");
            if (tickObj != null) {
                tick = StringUtils.parseStringToLong(tickObj.toString(), 0);
            }

            // SQLite's replace into deletes any existing row that conflicts on a uniqueness
            // constraint of the table before inserting, so a repeated request overwrites rather
            // than duplicates.
            String sql = "replace into cp_detail_cache (request,entity_id,member_id,api_ns,api_name,key,data,expire,tick) "
                    + "values(?,?,?,?,?,?,?,?,?)";
            Object[] args = new Object[] { request, entityId, memberId, ns,
                    name, key, data, expire, tick };
            cacheImp.getDb().execSQL(sql, args);

        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
            return false;
        }
        return true;
    }

    /**
     * 更新缓存记录的列表缓存到缓存库中
     * 
     * @param listViewName 缓存表名
     * @param request 接口
     * @param wantSaveData 数据字典
     * @param globalVar json字符串对应的数据字典
     * @param reqInfo 请求信息
     * @param encryptMap 加密字段
     * @return 是否成功
     */
    private boolean updateListCache(String listViewName, String request,
            List<Map<String, Object>> wantSaveData,
            Map<String, Object> globalVar, Map<String, Object> reqInfo,
            int entityId, int memberId, Map<String, String> encryptMap) {
        // Only request and globalVar are checked here; reqInfo and wantSaveData are dereferenced
        // later without a check.
        if (request == null || globalVar == null) {
            Logger.w(TAG, "updateListCache : param can not be null");
            return false;
        }
        Logger.i(TAG,"begin-1/15-----updateListCache ");
        long expire = 0;
        long tick = 0;
        int page = 0;
        // Default page size of 100 applies when reqInfo has no pageSize or it fails to parse; it
        // sets the starting list_order below.
        int pageSize = 100;

        Object expireObj = reqInfo.get("expire");
        if (expireObj != null) {
            expire = StringUtils.parseStringToLong(expireObj.toString(), 0);
        }
        Object tickObj = reqInfo.get("tick");
        if (tickObj != null) {
            tick = StringUtils.parseStringToLong(tickObj.toString(), 0);
        }
        Object pageObj = reqInfo.get("page");
        if (pageObj != null) {
            page = StringUtils.parseStringToInt(pageObj.toString(), 0);
        }
        Object pageSizeObj = reqInfo.get("pageSize");
        if (pageSizeObj != null) {
            pageSize = StringUtils.parseStringToInt(pageSizeObj.toString(), 100);
        }
        String lastSeq = "";
        if (reqInfo.get("lastSeq") == null) {
            lastSeq = "";
        } else {
            lastSeq = reqInfo.get("lastSeq").toString();
        }
        boolean incrementMode = false;
        if (reqInfo.get("incrementMode") == null) {
            incrementMode = false;
        } else {
            incrementMode = (Boolean) reqInfo.get("incrementMode");
        }
        String ns = "";
        if (reqInfo.get("ns") == null) {
            ns = "";
        } else {
            ns = reqInfo.get("ns").toString();
        }
        String name = "";
        if (reqInfo.get("name") == null) {
            name = "";
        } else {
            name = reqInfo.get("name").toString();
        }
        // Incremental saves always address the master row for page 0 with an empty last_seq,
        // whatever page the caller reported.
        if (incrementMode) {
            lastSeq = "";
            page = 0;
        }
        Logger.i(TAG,"begin-2/15-----updateListCache  incrementMode" + incrementMode);

        // 记录最后一行数据排序字段的值
        String keyField = MapHelper.getStringValueByKey(reqInfo, "keyField", "");
        String sorField = MapHelper.getStringValueByKey(reqInfo, "sortField", "");

        String sorFieldValue = "";

        // The sort field value of the last row is saved into the global map as _last_seq, for
        // example sortField "time" with a last row time=1700 stores "1700"; a last row without
        // that field stores "0".
        if (!StringUtils.isEmpty(sorField) && wantSaveData.size() != 0) {
            Map<String, Object> lastRow = wantSaveData.get(wantSaveData.size() - 1);
            sorFieldValue = MapHelper.getStringValueByKey(lastRow, sorField, "0");
        }
        globalVar.put("_last_seq", sorFieldValue);
        String globalString = null;
        try {
            // If serialization fails globalString stays null and is written to the master row as
            // null.
            globalString = JsonUtils.map2jsonStr(globalVar);
        } catch (IOException e) {
            Logger.w(this.getClass(), "updateListCache IOException：" + e.getMessage());
        }
        int mEntityId = entityId;
        Logger.i(TAG,"begin-3/15-----updateListCache  begin mSyncLock.lock()");
        Logger.i(TAG,"begin-4/15-----updateListCache  end mSyncLock.lock()");
        // Converts the lifetime in seconds to an absolute expiry second, as in updateDetailCache.
        expire = expireTime(expire);
        // True means no transaction is open; it is set false when one begins and back to true
        // after each commit, and the finally block uses it to close a transaction left open.
        boolean shouldTran = true;
        try {
            // Only a full refresh of the first page clears this request's earlier cached data;
            // later pages and incremental saves add to it.
            if (incrementMode || page != 0) {
                // 增量模式或非首页时保留已有缓存数据
            } else {
                cacheImp.deleteCacheData(request, memberId, name, ns);
            }

            // page and memberId are ints concatenated into the SQL, while the string keys are
            // bound as arguments.
            String sql = "select req from cp_list_request_mstr where request=?"
                    + " and last_seq=?"
                    + " and page=" + page + " and _member_id=" + memberId
                    + " and api_name=? and api_ns=?";
            Cursor res = cacheImp.getDb().rawQuery(sql, new String[] { request, lastSeq, name, ns });
            Logger.i(TAG,"begin-5/15-----updateListCache  cp_list_request_mstr");
            int requestSeq =0;
            if (res != null) {
                if (res.moveToFirst()) {
                    requestSeq = res.getInt(res.getColumnIndex("req"));
                    // For a non-incremental save the existing master row's expiry, tick and global
                    // map are refreshed, and its old detail links are dropped so the new rows can
                    // be relinked in order.
                    if (!incrementMode) {
                        sql = "update cp_list_request_mstr set expire=?,tick=?,global=? where request=? and last_seq=? "
                                + "and page=? and _member_id=? and api_name=? and api_ns=?";
                        Object[] args = new Object[] { expire, tick,
                                globalString, request, lastSeq, page,
                                memberId, name, ns };
                        cacheImp.getDb().execSQL(sql, args);
                        sql = "delete from cp_list_requestd_det where request_seq="
                                + requestSeq;
                        cacheImp.getDb().execSQL(sql);
                    }
                    Logger.i(TAG,"begin-6/15-----updateListCache  !incrementMode");
                } else {
                    // A master row created in increment mode starts with tick 0; saveDataToCache
                    // may then set the real tick if should_update_tick is set.
                    if (incrementMode) {
                        tick = 0;
                    }
                    String sql1 = "insert into cp_list_request_mstr (request,last_seq,page,entity_id,api_ns,api_name"
                            + ",expire,tick,global,_member_id) "
                            + "values(?,?,?,?,?,?,?,?,?,?)";
                    Object[] args1 = new Object[] { request, lastSeq, page,
                            entityId, ns, name, expire, tick, globalString,
                            memberId };
                    cacheImp.getDb().execSQL(sql1, args1);

                    // The new row's req is read back by the same identifying columns, as the
                    // insert goes through execSQL, which returns no row id.
                    sql1 = "select req from cp_list_request_mstr where request=?"
                            + " and last_seq=?"
                            + " and page="
                            + page
                            + " and _member_id=" + memberId + " and api_name=? and api_ns=?";
                    Cursor rs = cacheImp.getDb().rawQuery(sql1, new String[] { request, lastSeq, name, ns });
                    if (rs != null) {
                        if (rs.moveToFirst()) {
                            requestSeq = rs.getInt(rs.getColumnIndex("req"));
                        }
                        rs.close();
                    }
                    Logger.i(TAG,"begin-7/15-----updateListCache  incrementMode");
                }
                res.close();
            }
            Logger.i(TAG,"begin-8/15-----updateListCache  end mSyncLock.lock()");
            if (wantSaveData != null && wantSaveData.size() > 0) {
                // List positions continue across pages, for example page 2 with pageSize 20 starts
                // at list_order 40.
                int order = page * pageSize;
                List<String> allColumns = null;
                String sql4 = "";
                // Links one cached row to the master request with its position; insert or replace
                // lets a repeated link overwrite instead of failing.
                sql4 = "insert or replace into cp_list_requestd_det (request_seq,cache_seq,list_order) values(?,?,?)";
                SQLiteStatement stmt4 = cacheImp.getDb().compileStatement(sql4);
                long totalCount = wantSaveData.size();
                SQLiteStatement stmtInert = null;
                // Rows are committed in batches: a transaction is closed when i is a non-zero
                // multiple of 1100 or the last row, so 2500 rows commit after i=1100, 2200 and
                // 2499.
                int maxNum = 1100;
                SQLiteStatement stmtSelect = null;
                HashMap<String, SQLiteStatement> stmtSelectMap = new HashMap<>();
                Map<String, Object> virtualDetail = null;
                virtualDetail = new HashMap<>();
                Map<String, Object> rowDetail = null;
                // virtualDetail becomes the union of every row's fields, later values winning, so
                // the table and the insert statement cover fields that appear in only some rows.
                for (int i = 0; i < totalCount; i++) {
                    rowDetail = wantSaveData.get(i);
                    virtualDetail.putAll(rowDetail);
                }
                virtualDetail.put("_encrypt", 0);
                String keyValue = "";
                for (int i = 0; i < totalCount; i++) {
                    // A new transaction opens on the first row and on the first row after each
                    // batch commit.
                    if (shouldTran) {
                        Log.i(TAG,"begin-9/15-----updateListCache  cacheImp.getDb().beginTransaction();");
                        cacheImp.getDb().beginTransaction();
                        shouldTran = false;
                    }
                    rowDetail = wantSaveData.get(i);
                    // Each row is marked with _encrypt 0 before storage, matching the column added
                    // to virtualDetail.
                    rowDetail.put("_encrypt", 0);
                    // Table checks, key index and statement compilation run once, on the first
                    // row, using the merged virtualDetail so the schema fits all rows.
                    if (i == 0) {
                        virtualDetail.put("_entity_id", mEntityId);
                        virtualDetail.put("_member_id", memberId);
                        virtualDetail.put("_key", keyValue);
                        virtualDetail.put("_tick", tick);
                        // 检查缓存表是否存在，并补齐缺少的字段
                        checkTableFieldForApi(listViewName, virtualDetail, encryptMap);
                        cacheImp.checkKeyFieldIndex(listViewName, keyField, ns, name, mEntityId);
                        allColumns = cacheImp.getTableColumns(listViewName);
                        Logger.i(TAG,"begin-10-1/15-----updateListCache  检查缓存表及key字段 ");
                        sql = getCacheDaoDetailSql(virtualDetail,
                                listViewName);
                        stmtInert = cacheImp.getDb().compileStatement(sql);
                        Logger.i(TAG,"begin-10-2/15----- detailSql detailStmt ok ");
                    }
                    // With a keyField each row's key value is recorded in _key, and a count query
                    // for existing rows with that key is compiled once and reused from
                    // stmtSelectMap.
                    if (!StringUtils.isEmpty(keyField)) {
                        keyValue = rowDetail.get(keyField).toString();
                        stmtSelect = stmtSelectMap.get(keyField);
                        if (stmtSelect == null) {
                            sql = String.format(
                                    "select count(*) from %1$s where _entity_id=? and "
                                            + keyField
                                            + "=? and _member_id=? ",
                                    listViewName);
                            stmtSelect = cacheImp.getDb().compileStatement(sql);
                            stmtSelectMap.put(keyField, stmtSelect);
                        }
                    }
                    rowDetail.put("_entity_id", mEntityId);
                    rowDetail.put("_member_id", memberId);
                    rowDetail.put("_key", keyValue);
                    rowDetail.put("_tick", tick);
                    // Returns the _cache_seq of the inserted or updated row, or -1 when an update
                    // fails, and that value is linked as given.
                    long stmtInsertRowID = updateListCacheRowOpt(stmtInert,
                            listViewName, stmtSelect, keyField,
                            rowDetail, mEntityId, memberId,
                            encryptMap, allColumns, virtualDetail);
                    if (i % maxNum == 0 && i != 0) {
                        Logger.i(TAG,"begin-11/15-----updateListCache  "+maxNum+" updateListCacheRow stmt");
                    }
                    stmt4.bindLong(1, requestSeq);
                    stmt4.bindLong(2, stmtInsertRowID);
                    stmt4.bindLong(3, order);
                    // order only advances when the link insert succeeds, so positions stay
                    // consecutive for linked rows.
                    if (stmt4.executeInsert() != -1) {
                        order++;
                    }
                    if (((i != 0) && (i % maxNum) == 0)
                            || (i == (totalCount - 1))) {
                        Logger.i(TAG,"----------begin -11/15--------cacheImp.getDb().setTransactionSuccessful();------i--" + i+" total "+totalCount);
                        // Marks the current batch successful before ending it; endTransaction
                        // errors are logged and the next row opens a new transaction.
                        cacheImp.getDb().setTransactionSuccessful();
                        Logger.i(TAG,"begin-12/15-----updateListCache  "+maxNum+" insert into cp_list_requestd_det stmt");
                            try {
                            cacheImp.getDb().endTransaction();
                            shouldTran = true;
                            Logger.i(TAG, "begin-13/15-----updateListCache  cacheImp.getDb().endTransaction() i=" + i + " total " + totalCount);
                        }catch (Exception e){
                                LogHandler.w(getClass().getSimpleName(), "getDb().endTransaction() error 不影响使用"+e.getMessage());
                        }
                    }
                }
                stmtInert.close();
                stmt4.close();
                // Closes each cached count statement so compiled statements are not kept after
                // this save.
                if (stmtSelectMap != null && stmtSelectMap.size() > 0) {
                    Logger.i(TAG,"begin-13-1/15-----stmtSelectMap size "+stmtSelectMap.size());
                    Set<String> keys = stmtSelectMap.keySet();
                    for (String mkey : keys) {
                        if (stmtSelectMap.get(mkey) != null) {
                            stmtSelectMap.get(mkey).close();
                        }
                    }
                    stmtSelectMap.clear();
                }
            }
        } catch (Exception e) {
            // Exceptions from any step are logged and not rethrown, so the method still reaches
            // its true result once the parameter check has passed.
            Logger.w(this.getClass(), "updateListCache：" + e.getMessage());
        } finally {
            // If an exception left a batch open, it is still marked successful and ended, so rows
            // written before the failure stay committed.
            if (!shouldTran) {
                cacheImp.getDb().setTransactionSuccessful();
                Log.i(TAG,"last  14-1/15 cacheImp.getDb().setTransactionSuccessful()");
                try {
                    cacheImp.getDb().endTransaction();
                    Logger.i(TAG,"last 14-2/15 cacheImp.getDb().endTransaction();");
                }catch (Exception e){
                    LogHandler.w(getClass().getSimpleName(), "getDb().endTransaction() error 不影响使用"+e.getMessage());
                }
            }
            Logger.i(TAG,"begin-15/15-----updateListCache  mSyncLock.unlock()");
        }
        return true;
    }

    /**
     * 得到缓存字段的SQL语句
     */
    private String getCacheDaoDetailSql(Map<String, Object> rowDetail,
            String listViewName) {
        // Returns null instead of SQL for missing input; the caller compiles whatever string is
        // returned.
        if (rowDetail == null || listViewName == null) {
            Logger.w(TAG, "getCacheDaoDetailSql : param can not be null");
            return null;
        }
        // Column order follows the map's key iteration order, and each column gets one
        // placeholder, for example keys {id,title} give "insert into T ( id,title) values (?,?)"
        // once each name passes through CacheDbUtils.toDbField.
        Set<String> keys = rowDetail.keySet();
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append(String.format("insert into %1$s ( ", listViewName));
        StringBuilder sbuildervalue = new StringBuilder();
        sbuildervalue.append(" values (");
        int i = 0;
        int size = keys.size();
        for (String akey : keys) {
            i++;
            sbuilder.append(CacheDbUtils.toDbField(akey));
            sbuildervalue.append("?");
            if (i != size) {
                sbuilder.append(",");
                sbuildervalue.append(",");
            }
        }
        sbuilder.append(")");
        sbuildervalue.append(")");
        sbuilder.append(sbuildervalue);
        Logger.i(this.getClass().getSimpleName(), sbuilder.toString());
        return sbuilder.toString();
    }

    /**
     * Infers column types from the merged row and encryption map, then creates the table when
     * absent or adds any missing columns when present, returning the outcome of that step.
     */
    private boolean checkTableFieldForApi(String tableName,
            Map<String, Object> rowDetail, Map<String, String> needEncryptKeys) {

        Map<String, String> ret = CacheDbUtils.guessDict(rowDetail, needEncryptKeys);
        boolean existTable = cacheImp.existTable(tableName);
        if (!existTable) {
            existTable = cacheImp.createCacheTable(tableName, ret);
        } else {
            existTable = cacheImp.addTableColumns(tableName, ret);
        }
        return existTable;
    }

    /**
     * 删除缓存库的数据
     * 
     * @param wantDeleteKeys 要删除的key
     * @param request 接口
     * @param listViewName 缓存表名
     * @param ns 命名空间
     * @param name 接口名称
     * @param entityId 单位ID
     * @return 是否成功
     */
    public boolean deleteListCache(String wantDeleteKeys,
            String request, String listViewName, int entityId, String name,
            String ns) {
        return cacheImp.deleteListDetailCache(wantDeleteKeys,request,listViewName,entityId, name, ns);
    }

    /**
     * 过期时间
     */
    public static long expireTime(long expire) {
        // Converts a lifetime in seconds to an absolute epoch second, for example now 1,000,000
        // and expire 3600 give 1,003,600.
        long now = System.currentTimeMillis() / 1000;
        return now + expire;
    }

    /**
     * 更新数据库操作
     * 
     * @param stmtInert 插入语句
     * @param listViewName 缓存表名
     * @param stmtSelect 查询记录是否存在的语句
     * @param key key字段名
     * @param rowDetail 行数据
     * @param mEntityId 单位ID
     * @param memberId 用户ID
     * @param needEncryptKeys 加密字段
     * @param allColumns 表的所有字段
     * @param virtualDetail 所有行字段合并后的数据
     * @return 缓存记录序号，失败时为-1
     */
    private long updateListCacheRowOpt(SQLiteStatement stmtInert,
            String listViewName, SQLiteStatement stmtSelect, String key,
            Map<String, Object> rowDetail, int mEntityId, int memberId,
            Map<String, String> needEncryptKeys, List<String> allColumns, Map<String, Object> virtualDetail) {

        // Map and List values are turned into prefixed JSON strings first so every value can be
        // stored in a single column.
        dealWithSecondaryData(rowDetail);

        // Without a key field every row is inserted as new, so repeated saves keep adding rows.
        if (stmtSelect == null || StringUtils.isEmpty(key)) {
            return cacheImp.insertCacheRecord(stmtInert, allColumns, rowDetail,
                    needEncryptKeys, virtualDetail);
        } else {
            String keyValue = rowDetail.get(key).toString();
            // An existing row with the same entity, member and key value is updated in place and
            // keeps its _cache_seq, so the link table points at the same cached row.
            boolean existCacheRecord = cacheImp.existCacheRecord(stmtSelect, mEntityId,
                    keyValue, memberId);
            if (existCacheRecord) {
                String sql = String
                        .format(Locale.getDefault(),
                                "select _cache_seq from %1$s where _entity_id=%2$d and %3$s=? and _member_id='%4$s'",
                                listViewName, mEntityId, key, memberId);
                Cursor res = cacheImp.getDb().rawQuery(sql, new String[] { keyValue });
                if (res != null) {
                    if (res.moveToFirst()) {
                        int cacheDateSeq = res.getInt(0);
                        boolean result = cacheImp.updateCacheData(
                                listViewName, rowDetail, memberId,
                                cacheDateSeq, key, needEncryptKeys, allColumns);
                        res.close();
                        if (result) {
                            return cacheDateSeq;
                        }
                    }
                }
                // Reached when the lookup returns no row or the update fails; the caller still
                // links -1 as the cache sequence.
                return -1;
            } else {
                return cacheImp.insertCacheRecord(stmtInert, allColumns,
                        rowDetail, needEncryptKeys, virtualDetail);
            }

        }
    }

    /**
     * 处理数据
     * 
     * @param record 数据字典
     */
    private void dealWithSecondaryData(Map<String, Object> record) {
        // Values are rewritten in place; only keys that already exist are overwritten, which does
        // not change the key set being iterated for a standard map such as HashMap.
        if (record == null || record.size() == 0) {
            return;
        }

        Set<String> keys = record.keySet();
        for (String k : keys) {
            Object obj = record.get(k);
            String tempStr = "";
            if (obj instanceof Map<?, ?>) {
                try {
                    tempStr = JsonUtils.map2jsonStr((Map) obj);
                    // Map values get one fixed prefix and list values another, so the stored text
                    // shows which kind of value was serialized.
                    tempStr = "™™™™" + tempStr;
                    record.put(k, tempStr);
                } catch (Exception ee) {
                    // If serialization fails the value falls back to its toString form, so the row
                    // can still be stored.
                    record.put(k, obj.toString());
                    Logger.w(this.getClass(), ee.getMessage() + "");
                }
            } else if (obj instanceof List<?>) {
                try {
                    tempStr = JsonUtils.obj2json(obj);
                    tempStr = "©©©" + tempStr;
                    record.put(k, tempStr);
                } catch (Exception ee) {
                    record.put(k, obj.toString());
                    Logger.w(this.getClass(), ee.getMessage() + "");
                }
            }
        }
    }

    /**
     * 在cp_list_request_mstr表中检查是否已经存在对应的列表请求数据
     * 
     * @param request 接口
     * @param lastSeq 请求参数
     * @param page 页数
     * @param memberId 用户ID
     * @param name 接口名称
     * @param ns 命名空间
     * @return 是否存在
     */
    public boolean existListRequest(String request, String lastSeq, int page,
            int memberId, String name, String ns) {
        return cacheImp.existListRequest(request, lastSeq, page, memberId, name,
                ns);
    }

    /**
     * 获取列表的缓存数据
     * 
     * @param listViewName 缓存表名
     * @param request 接口
     * @param lastSeq 请求参数
     * @param page 页码
     * @param memberId 用户ID
     * @param pageSize 页大小
     * @param name 接口名称
     * @param ns 命名空间
     * @return 缓存数据列表
     */
    public List<Map<String, Object>> getCacheListResult(String listViewName,
            String request, String lastSeq, int page, int memberId,
            int pageSize, String name, String ns) {
        // Delegates with pageSize placed before memberId, the parameter order of
        // ICacheImp.arrayOfListRequest.
        return cacheImp.arrayOfListRequest(listViewName, request, lastSeq, page, 
                pageSize, memberId, name, ns);
    }

    boolean listRequestExpired(String request, String lastSeq, int page,
            int memberId, String name, String ns) {
        return cacheImp.listRequestExpired(request, lastSeq, page, memberId, name, ns);
    }

    /**
     *
     * @param request 接口
     * @param lastSeq 请求参数
     * @param page 页数
     * @param memberId 用户ID
     * @param name 接口名称
     * @param ns 命名空间
     * @return 数据字典
     */
    public Map<String, Object> getCacheGlobal(String request, String lastSeq,
            int page, int memberId, String name, String ns) {
        return cacheImp.globalVarForListRequest(request, lastSeq, page, memberId, name, ns);
    }

    /**
     * 删除当前单位下某个接口的缓存
     * @param entityId 单位ID
     * @param ns 命名空间
     * @param name 接口名
     * @param tableName 表名
     */
    public void deleteListCache(int entityId, String ns, String name, String tableName) {
        cacheImp.deleteListCache(entityId, ns, name, tableName, true);
    }

    /**
     * 查询缓存,其中db 为open状态
     *
     * @param table    表名
     * @param page     第几页
     * @param pageSize 每页数据条数
     * @param whereCondition 查询条件
     * @param memberRestrict 是否限定用户
     * @param memberId 用户ID
     * @return 查询结果
     */
    public List<Map<String, Object>> searchListCache(String table, int page, int pageSize, String whereCondition, boolean memberRestrict, int memberId) {
        return cacheImp.searchListCache(table, page, pageSize,whereCondition, memberRestrict, memberId);
    }

    /**
     * 获取列表缓存字段
     *
     * @param table      表名
     * @param field      字段名
     * @param whereCondition 查询条件
     * @param memberRestrict 是否限定用户
     * @param memberId   用户ID
     * @return 字段值
     */
    public String listCacheField(String table, String field, String whereCondition, boolean memberRestrict, int memberId) {
        return cacheImp.listCacheField(table, field, whereCondition, memberRestrict, memberId);
    }

    /**
     * 查看详情请求
     * @param request 接口
     * @param ns 命名空间
     * @param name 接口名
     * @param memberId 用户ID
     * @return 是否存在
     */
    public boolean existDetailRequest(String request, String ns, String name,
            int memberId) {
        return cacheImp.existDetailRequest(request, ns, name, memberId);
    }

    /**
     * 获取详情缓存字段
     * @param field 缓存字段
     * @param request 接口
     * @param ns 命名空间
     * @param name 接口名
     * @param key 该缓存的key
     * @param memberId 用户ID
     * @return 详情字段
     */
    public String detailCacheField(String field, String request, String ns, String name, String key,
            int memberId) {
        return cacheImp.detailCacheField(field, request, ns, name, key, memberId);
    }

    public boolean detailRequestExpired(String request, String ns, String name,
            String key, int memberId) {
        return cacheImp.detailRequestExpired(request, ns, name, key, memberId);
    }

    public Map<String, Object> getCacheDetailResult(String request, String ns, String name, String key, int memberId) {
        Map<String, Object> map = null;
        // The detail row's data column holds the JSON written by updateDetailCache; a parse
        // IOException is printed and the method returns null.
        String result = detailCacheField("data", request, ns, name, key, memberId);
        try {
            map = JsonUtils.json2map(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 删除某一接口的详情缓存
     * @param entityId 单位ID
     * @param ns 命名空间
     * @param name 接口名
     */
    public void deleteDetailCache(int entityId, String ns, String name) {
        cacheImp.deleteDetailCache(entityId, ns, name);
    }
    public List<String> detailCacheFieldList(String field, String ns, String name,
            List<String> keyList, int memberId) {
        return cacheImp.detailCacheFieldList(field, ns, name, keyList, memberId);
    }
}
