/*
 * Holds the string keys and values that data-source definitions use. These cover type names for
 * list, db, combine, pending-request, cache-search, incremental-cache and cache-proxy sources,
 * parameter names for page size, action field, alias, JS converter and last-page condition, and
 * the keys of a cache proxy's API, request, response fields, mode, encryption and expiry. The
 * values are matched as literal text, so their spelling must stay exactly as written.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;

public class DataSourceConst {


    /**
     * 数据库连接配置参数
     */
    /*sql 参数 */
    public static final String kDbParamNameSql = "sql";

    public static final String kTypeList = "listMap";
    public static final String kTypeDb = "db";
    public static final String kTypeCombine = "combine";
    public final static String kParamNamePageSize = "pagesize";

    public final static String kTypePendingRequest = "PenddingRequest";

    public final static String kParamNameActionField = "action_field";

    public final static String kParamNameLastPageCondition      = "lastPageCondition";
    /**
     * Integer codes for the lastPageCondition parameter; DataSourceBase only stores and returns
     * such a value in mLastPageCondition without interpreting it.
     */
    public final static int kParamNameLastPageConditionZero     = 0;
    public final static int kParamNameLastPageConditionLessThanPageSize   = 1;

    public final static String kParamNameAlias = "alias";
    public final static String kParamNameJsConvertor = "js_convertor";

    // CacheSearch Type
    public final static String kTypeCacheSearch = "cacheSearch";
    // Incremental Cache
    public final static String kTypeIncrementCache = "incrementCache";

    public final static String kTypeCacheProxy = "cacheProxy";

    public final static String kCacheProxyParamNameApi = "api";
    public final static String kCacheProxyParamNameApiId = "apiId";
    public final static String kCacheProxyParamNameApiIdNameSpace = "ns";
    public final static String kCacheProxyParamNameApiIdName = "name";
    public final static String kCacheProxyParamNameApiIdExtendInfo = "extendInfo";
    public final static String kCacheProxyParamNameApiIdExtendInfoDbName = "dbName";
    public final static String kCacheProxyParamNameApiIdLanguageSensitive = "languageSensitive";
    public final static String kCacheProxyParamNameApiUri = "uri";
    public final static String kCacheProxyParamNameApiUrl = "url";
    public final static String kCacheProxyParamNameApiPost = "param";
    public final static String kCacheProxyParamNameApiHeader = "header";
    public final static String kCacheProxyParamNameApiData = "data";
    public final static String kCacheProxyParamNameClassId = "classId";      //分类表
    public final static String kCacheProxyParamNameExpire = "expire";
    public final static String kCacheProxyParamNameResponseField = "response_field";
    public final static String kCacheProxyParamNameResponseFieldKey = "key_field";
    public final static String kCacheProxyParamNameResponseFieldSort = "sort_field";
    public final static String kCacheProxyParamNameMode = "mode";
    public final static String kCacheProxyParamNameModeList = "list";
    public final static String kCacheProxyParamNameModeDetail = "detail";
    public final static String kCacheProxyParamNameEncrypt = "Encrypt";
    public final static String kCacheProxyParamNameJsParser = "js_parser";

    public DataSourceConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
