/*
 * Keeps the cache proxy's results in one process-wide instance, built on first use from the app
 * the SDK manager holds. List pages are saved and searched through the business cache in one table
 * per api, named by tableNameForApi. Expiry, ticks, detail rows and notices are read or written
 * with raw SQL on the same database. Queries on lists and details are scoped to the member from
 * memberId and to the api's ns and name. Several reads come as a synchronized method that only
 * calls its Unlock twin, so callers choose whether to take the instance lock.
 */
package com.nd.smartcan.datalayer.cache;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.nd.smartcan.commons.util.database.ExtendSQLiteDb;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.smtDao.cache.BusinessCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache database of the cache proxy: list results (cp_list_request_mstr, the rows in one
 * table per api), detail results (cp_detail_cache) and the server's expiry notices
 * (cp_inform), for the member logged in. The list and detail tables are those of the
 * framework's business cache (BusinessCache, ICacheImp), in the data layer's own database.
 */
public final class CacheProxyDb {

    private static final String TAG = "CacheProxyDb";
    /** The data layer's database, as the business cache names it ("new_way_Dao_" + name). */
    private static final String DB_NAME = "datalayer";
    /** The tick of a cached result: the server's update time. */
    public static final String kNdCacheFieldTick = "tick";

    /**
     * volatile so that a thread seeing a non-null instance also sees its fields fully set, which
     * the double-checked locking in instance relies on.
     */
    private static volatile CacheProxyDb sInstance;

    private final BusinessCache mCache;
    private final ExtendSQLiteDb mDb;

    /**
     * Both handles are opened on the same database: the business cache by its short name, the raw
     * handle under the prefixed name the business cache gives it.
     */
    private CacheProxyDb(Application app) {
        mCache = new BusinessCache(app, DB_NAME);
        mDb = DbManager.instance().getExtendDb("new_way_Dao_" + DB_NAME);
    }

    public static CacheProxyDb instance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (CacheProxyDb.class) {
                if (sInstance == null) {
                    sInstance = new CacheProxyDb(SdkManager.sharedManager().getApp());
                }
            }
        }
        return sInstance;
    }

    private static int memberId() {
        // A missing or non-numeric member seq gives 0, so such rows are all kept under member 0.
        return StringUtils.parseStringToInt(MemberWrapper.instance().memberSeq(), 0);
    }

    /**
     * The table that holds the list rows of the api, named as the business cache names it:
     * cache_<ns>_<name>, with the language for a language-sensitive api.
     */
    public String tableNameForApi(Api api) {
        // The language dashes become underscores, e.g. ns "a.b", name "c" and language "zh-CN"
        // give "cache_a_b_c_zh_CN"; without language sensitivity it is "cache_a_b_c".
        String language = api.languageSensitive
                ? "_" + ClientResourceUtils.getAppMafAcceptLanguage().replaceAll("-", "_") : "";
        return "cache_" + api.ns.replace(".", "_") + "_" + api.name.replace(".", "_") + language;
    }

    // ---- list results ----

    /**
     * Stores one page of a list result. info carries the page, lastSeq, tick, expire, keyField,
     * sortField, incrementMode and encrypt of the request, as the business cache reads them.
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean updateListCache(String request, Api api, List<Object> list, Map<String, Object> global,
                                                Map<String, Object> info) {
        // info is copied so the caller's map is not changed by the identity fields added below.
        Map<String, Object> reqInfo = new HashMap<String, Object>(info);
        reqInfo.put("request", request);
        reqInfo.put("ns", api.ns);
        reqInfo.put("name", api.name);
        reqInfo.put("member_id", memberId());
        reqInfo.put("entity_id", 0);
        reqInfo.put("cache_mode", "list_mode");
        Object tick = reqInfo.get("tick");
        // The tick is stored as a long: "1500" becomes 1500, a missing tick or non-numeric text
        // becomes 0.
        reqInfo.put("tick", tick == null ? 0L : StringUtils.parseStringToLong(tick.toString(), 0));
        // Only map elements are kept, each copied; any other element of list is dropped.
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Map) {
                    rows.add(new HashMap<String, Object>((Map<String, Object>) o));
                }
            }
        }
        Map<String, String> encrypt = null;
        // A list of field names becomes a map of each name to itself; anything else leaves encrypt
        // null.
        Object enc = reqInfo.get("encrypt");
        if (enc instanceof List) {
            encrypt = new HashMap<String, String>();
            for (Object name : (List<Object>) enc) {
                encrypt.put(String.valueOf(name), String.valueOf(name));
            }
        }
        // The result is the business cache's own success flag for the save.
        return mCache.saveDataToCache(tableNameForApi(api), rows,
                global == null ? new HashMap<String, Object>() : global, reqInfo, encrypt);
    }

    public synchronized List<Map<String, Object>> arrayOfListRequest(String request, Api api, String lastSeq, int page,
                                                                      int pageSize) {
        return arrayOfListRequestUnlock(request, api, lastSeq, page, pageSize);
    }

    public List<Map<String, Object>> arrayOfListRequestUnlock(String request, Api api, String lastSeq, int page,
                                                             int pageSize) {
        // A null lastSeq is looked up as the empty string, so null and empty find the same rows.
        return mCache.getCacheListResult(tableNameForApi(api), request, lastSeq == null ? "" : lastSeq, page,
                memberId(), pageSize, api.name, api.ns);
    }

    public synchronized Map<String, Object> globalVarForListRequest(String request, Api api, String lastSeq, int page) {
        return globalVarForListRequestUnlock(request, api, lastSeq, page);
    }

    public Map<String, Object> globalVarForListRequestUnlock(String request, Api api, String lastSeq, int page) {
        return mCache.getCacheGlobal(request, lastSeq == null ? "" : lastSeq, page, memberId(), api.name, api.ns);
    }

    /** Whether a page of the request is cached, and whether it has expired. */
    public boolean existListRequest(String request, Api api, String lastSeq, int page) {
        return mCache.existListRequest(request, lastSeq == null ? "" : lastSeq, page, memberId(), api.name, api.ns);
    }

    public boolean listRequestExpired(String request, Api api, String lastSeq, int page) {
        // expire is compared in seconds, as an absolute time, with the current time in seconds.
        Cursor c = mDb.rawQuery("select expire from cp_list_request_mstr where request=? and last_seq=? and page=?"
                        + " and _member_id=? and api_name=? and api_ns=?",
                new String[]{request, lastSeq == null ? "" : lastSeq, String.valueOf(page), String.valueOf(memberId()),
                        api.name, api.ns});
        try {
            // A page with no row counts as expired, and so does one whose expire equals now, e.g.
            // expire 1000 at now 1000.
            return c == null || !c.moveToFirst() || c.getLong(0) <= System.currentTimeMillis() / 1000;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The row of the api's list whose key is given, or null. */
    public Map<String, Object> dataForListRequest(String key, Api api) {
        // The key is quoted for SQL, e.g. O'Neil becomes 'O''Neil'; page 0 with size 1 returns at
        // most the first match, for the current member only.
        List<Map<String, Object>> rows = mCache.searchListCache(tableNameForApi(api), 0, 1,
                "_key=" + DatabaseUtils.sqlEscapeString(key), true, memberId());
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Map<String, Object>> listResultWithCondition(String wc, Api api, boolean memberRestrict, int page,
                                                             int pageSize) {
        return mCache.searchListCache(tableNameForApi(api), page, pageSize, wc, memberRestrict, memberId());
    }

    public int listResultCountWithCondition(String wc, Api api, boolean memberRestrict) {
        // count(*) comes back as text; text that does not parse gives 0.
        return StringUtils.parseStringToInt(listResultFieldWithCondition("count(*)", wc, api, memberRestrict), 0);
    }

    public String listResultFieldWithCondition(String field, String wc, Api api, boolean memberRestrict) {
        return mCache.listCacheField(tableNameForApi(api), field, wc, memberRestrict, memberId());
    }

    public String tickForListRequest(String request, Api api) {
        return listRequestField(kNdCacheFieldTick, request, api);
    }

    private String listRequestField(String field, String request, Api api) {
        // field is joined into the SQL, so it must be a column name. Of several stored pages of
        // the request, the one with the highest req wins.
        Cursor c = mDb.rawQuery("select " + field + " from cp_list_request_mstr where request=? and api_ns=?"
                        + " and api_name=? and _member_id=? order by req desc limit 1",
                new String[]{request, api.ns, api.name, String.valueOf(memberId())});
        try {
            // No row gives "", which Long.parseLong in the caller rejects, so the increment starts
            // from tick 0.
            return c != null && c.moveToFirst() ? c.getString(0) : "";
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void updateTickforListRequest(long tick, String request, Api api) {
        // Sets the tick on every stored page of the request for the current member; it does
        // nothing when no page is stored.
        mDb.execSQL("update cp_list_request_mstr set tick=? where request=? and _member_id=? and api_name=? and api_ns=?",
                new Object[]{tick, request, memberId(), api.name, api.ns});
    }

    /** expire: seconds from now. */
    public void updateExpireforListRequest(long expire, String request, Api api) {
        // The seconds are turned into the stored expire value by BusinessCache.expireTime, the
        // value listRequestExpired compares with now.
        mDb.execSQL("update cp_list_request_mstr set expire=? where request=? and _member_id=? and api_name=? and api_ns=?",
                new Object[]{BusinessCache.expireTime(expire), request, memberId(), api.name, api.ns});
    }

    public void deleteListCache(Api api) {
        // Entity 0, as updateListCache stores every list row with entity_id 0.
        mCache.deleteListCache(0, api.ns, api.name, tableNameForApi(api));
    }

    /** Deletes the rows with these keys (a comma list) from the list of the request. */
    public void deleteListCache(String keys, String request, Api api) {
        mCache.deleteListCache(keys, request, tableNameForApi(api), 0, api.name, api.ns);
    }

    // ---- detail results ----

    /** expire: seconds from now. */
    public synchronized void updateDetailCache(String request, Api api, String key, String data, long expire,
                                               long tick) {
        // replace into inserts the row, or replaces one that clashes with it on a unique
        // constraint of the table; a null key is stored as "0" and null data as "".
        mDb.execSQL("replace into cp_detail_cache (request,entity_id,member_id,api_ns,api_name,key,data,expire,tick)"
                        + " values(?,?,?,?,?,?,?,?,?)",
                new Object[]{request, 0, memberId(), api.ns, api.name, key == null ? "0" : key, data == null ? "" : data,
                        BusinessCache.expireTime(expire), tick});
    }

    public String detailCacheField(String field, String request) {
        return mCache.detailCacheField(field, request, null, null, null, memberId());
    }

    public synchronized String detailCacheFieldUnLock(String field, String request) {
        return detailCacheField(field, request);
    }

    public synchronized String detailCacheForRequest(String request) {
        return detailCacheForRequestUnLock(request);
    }

    public String detailCacheForRequestUnLock(String request) {
        return detailCacheField("data", request);
    }

    public synchronized String detailCacheForRequest(String request, Api api) {
        return detailCacheForRequestUnLock(request, api);
    }

    public String detailCacheForRequestUnLock(String request, Api api) {
        // api is not used: the lookup is by request and member, as in the one-argument form.
        return detailCacheField("data", request);
    }

    public boolean detailRequestExpired(String request) {
        return mCache.detailRequestExpired(request, null, null, null, memberId());
    }

    /** The data cached for the key of the api. */
    public String detailCache(String key, Api api) {
        return mCache.detailCacheField("data", null, api.ns, api.name, key, memberId());
    }

    public List<String> detailCacheList(Api api, List<String> keys) {
        // Each key is quoted as a SQL string literal; a null key list gives an empty list to look
        // up.
        List<String> quoted = new ArrayList<String>();
        if (keys != null) {
            for (String key : keys) {
                quoted.add(DatabaseUtils.sqlEscapeString(key));
            }
        }
        return mCache.detailCacheFieldList("data", api.ns, api.name, quoted, memberId());
    }

    public void deleteDetailCache(Api api) {
        mCache.deleteDetailCache(0, api.ns, api.name);
    }

    // ---- expiry notices ----

    public void addInformWithApiNs(Api api, String param) {
        // Entity 0 is written here and the only one read back by informList and
        // deleteInformWithApiNs.
        mDb.execSQL("replace into cp_inform (entity_id,api_ns,api_name,param) values(?,?,?,?)",
                new Object[]{0, api.ns, api.name, param == null ? "" : param});
    }

    public void deleteInformWithApiNs(Api api) {
        mDb.delete("cp_inform", "entity_id=0 and api_ns=? and api_name=?", new String[]{api.ns, api.name});
    }

    /** The notices, as maps of ApiNs, ApiName and Param (the notice's parameters). */
    public List<Map<String, Object>> informList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // A null cursor yields an empty list rather than an error.
        Cursor c = mDb.rawQuery("select api_ns, api_name, param from cp_inform where entity_id=0", null);
        try {
            while (c != null && c.moveToNext()) {
                Map<String, Object> inform = new HashMap<String, Object>();
                inform.put("ApiNs", c.getString(0));
                inform.put("ApiName", c.getString(1));
                String param = c.getString(2);
                // An empty param becomes an empty map instead of being parsed as JSON.
                inform.put("Param", StringUtils.isEmpty(param) ? new HashMap<String, Object>()
                        : new Json2Std(param).getResultMap());
                list.add(inform);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** Deletes the list results and details that expired more than 30 days ago. */
    public void deleteAllExpiredTempCache() {
        // 2592000 seconds is 30 days, so at now 3000000 the cutoff is 407200; rows whose expire is
        // below it are removed.
        long now = System.currentTimeMillis() / 1000 - 2592000L;
        try {
            // The page rows go first, because their subquery finds them through master rows that
            // the next statement deletes.
            mDb.execSQL("delete from cp_list_requestd_det where request_seq in"
                    + " (select req from cp_list_request_mstr where expire<?)", new Object[]{now});
            mDb.execSQL("delete from cp_list_request_mstr where expire<?", new Object[]{now});
            mDb.execSQL("delete from cp_detail_cache where expire<?", new Object[]{now});
        } catch (Exception e) {
            // Any failure is logged and swallowed; statements that ran before it are not undone.
            Logger.w(TAG, "deleteAllExpiredTempCache: " + e.getMessage());
        }
    }
}
