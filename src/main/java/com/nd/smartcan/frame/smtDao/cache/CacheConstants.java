/*
 * Shared string keys, HTTP status codes and defaults for the DAO cache layer, all compile-time
 * constants. They include keys read from DaoRequest.extendInfo(), keys of the info map that
 * DaoCacheInterceptor passes to the cache save, the column type names that CacheDbUtils.guessDict
 * emits, and fallback values such as a page size of 100 and the detail key "0". The key strings
 * are part of what other code expects, so changing one changes what is read or written under it.
 */
package com.nd.smartcan.frame.smtDao.cache;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 缓存常量类
 */
public final class CacheConstants {

    // ----http通用header-----//
    public static final String DEFAULT_LAST_SEQ = "";
    /**
     * QueryCacheInterceptor passes this as the entity id string for every detail-mode lookup and
     * expiry check.
     */
    public static final String DEFAULT_KEY = "0";

    /**
     * These values match the standard HTTP status codes: 200 OK and 304 Not Modified.
     */
    public static final int STAT_OK = 200;
    public static final int STAT_NO_CHANGE = 304;

    /**
     * These are standard HTTP codes: 401 Unauthorized, 403 Forbidden and 409 Conflict.
     */
    public static final int STAT_NEED_LOGIN = 401;
    public static final int STAT_UNAUTHORIZE = 403;
    public static final int STAT_KICKOUT = 409;

    public static final int STAT_ERROR = 406;

    /**
     * The header tick uses the same string "tick" as kInfoFieldTick, so a map that is keyed by
     * both names holds only one entry.
     */
    public static final String kHeaderFieldTick = "tick";
    public static final String kHeaderFieldInformTick = "inform_tick";
    public static final String ACCEPT_LANG = "AcceptLang";
    /**
     * These are the B3 trace propagation header names.
     */
    public static final String X_B3_TRACE_ID = "X-B3-TraceId";
    public static final String X_B3_SPAN_ID = "X-B3-SpanId";
    public static final String X_B3_SAMPLED = "X-B3-Sampled";


    // ---页码信息字段----//
    public static final String kPagerFieldListTick = "__timestamp";
    /**
     * The pager field names carry a double-underscore prefix, which keeps them apart from the
     * plain info keys below.
     */
    public static final String kPagerFieldLastSeq = "__lastseq";
    public static final String kPagerFieldStart = "__start";
    public static final String kPagerFieldCount = "__count";

    public static final String kPagerFieldPage = "__page";


    //-----信息字段名-----//
    public static final String kinfofieldkey = "key";

    /**
     * These keys are read from DaoRequest.extendInfo(). DaoCacheInterceptor then reuses them as
     * keys of the info map it builds.
     */
    public static final String kInfoFieldLastSeq = "lastSeq";
    public static final String kInfoFieldTick = "tick";
    public static final String kInfoFieldPage = "page";
    public static final String kInfoFieldPageSize = "pageSize";
    public static final String kInfoFieldKeyField = "keyField";
    public static final String kInfoFieldSortField = "sortField";
    public static final String kInfoFieldEncrypt = "encrypt";
    public static final String kInfoFieldIncrementMode = "incrementMode";
    public static final String kInfoFieldIncrementTick = "incrementTick";
    /**
     * This key has the same value "expire" as kNdCacheFieldExpire. DaoCacheInterceptor writes the
     * request expiry under the latter.
     */
    public static final String kInfoFieldExpire = "expire";

    public static final String kNdCacheFieldGlobalVar = "global";
    public static final String kNdCacheFieldExpire = "expire";


    //------全局变量保存的字段名-----//
    public static final String kNdGlobalFieldLastSeq = "_last_seq";
    public static final String kNdGlobalFieldTotal = "_total";


    public static final String kPagerFieldPageSize = "_pageSize";

    public static final String NEW_BD_PRE = "new_way_Dao_";
    public static final String BINDMAPS_KEY = "mBindMaps_key";
    public static final String CACHE_SEQ = "cache_seq";
    public static final String CACHE_LIST_TRANLATED_SUFFIX = "©©©";
    public static final String CACHE_MAP_TRANLATED_SUFFIX = "™™™™";


    // http缓存专用字段
    public static final String REQUEST = "request";
    public static final String NS = "ns";
    public static final String NAME = "name";

    public static final String MEMBER_ID = "member_id";
    public static final String ENTITY_ID = "entity_id";

    public static final String DATA = "data";

    public static final String ITEMS = "items";
    public static final String DELETE_ITEMS = "delete_items";
    public static final String SHOULD_UPDATE_TICK = "should_update_tick";
    public static final String SHOULD_UPDATE_EXPIRE = "should_update_expire";
    public static final String WANT_DELETE_KEYS = "want_delete_keys";
    public static final String CACHE_MODE = "cache_mode";


    /**
     * These are the two values of request.cacheMode() that QueryCacheInterceptor branches on. Any
     * other mode gets no cached response.
     */
    public static final String LIST_MODE = "list_mode";
    public static final String DETAIL_MODE = "detail_mode";

    public static final String TABLE_NAME = "tableName";


    /**
     * This extendInfo key names the database that both interceptors pass to the BusinessCache
     * constructor.
     */
    public static final String SELF_DB_NAME = "dbName";
    /**
     * This extendInfo key holds the request id under which cached rows are stored and looked up.
     */
    public static final String UNIQUE_KEY = "unique_key";
    public static final String LAST_UPDATE = "last_update";
    public static final String UPDATE_TIME = "update_time";

    //  用来存储类型
    public static final String COLUMN_TYPE_VARCHAR = "varchar";
    public static final String COLUMN_TYPE_DOUBLE = "double";
    public static final String COLUMN_TYPE_INT = "int";
    public static final String COLUMN_TYPE_INTEGER = "INTEGER";
    public static final String COLUMN_TYPE_TIMESTAMP = "timestamp";

    public static final String MAF_COLUMN_PRE = "_";
    /**
     * This is the fallback given to parseStringToInt when pageSize is read from extendInfo.
     */
    public static final int DEFAULT_PAGE_SIZE = 100;

    public static final String OPEN_OPTIMIZE_DNS = "open_optimizedns";

    public CacheConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
