package com.nd.smartcan.frame.smtDao.cache;

import android.database.sqlite.SQLiteStatement;

import java.util.List;
import java.util.Map;

/**
 * 缓存接口
 */

interface ICache {
    /**
     * Name of the database this cache works on.
     */
    String getDbName();

    /**
     * Detail lookups are scoped by request string, namespace, name and member, so different
     * members never share a detail record.
     */
    boolean existDetailRequest(String pRequestStr, String pNs, String
            pName, int memberId);

    String detailCacheField(String pRequestStr, String pFieldName, String pNs,
                            String pName, String pTableName, int entityId);


    /**
     * Column names mapped to their types for the given table.
     */
    Map<String, String> getColumns(String pTableName);

    /**
     * Adds the given columns with their types; used when a new response carries fields the table
     * lacks.
     */
    boolean addTableColumns(String pTableName, Map<String, String>
            pColumnMap);

    /**
     * Returns one stored field of a list request, keyed by lastSeq and page as well as the
     * request, so each page is cached apart.
     */
    String listCacheField(String pRequestStr, String pFieldName,
                          String pLastSeq, int pPage, int memberId, String pName, String pNs);

    List<String> detailCacheFieldList(String pRequestStr, String
            pFieldName, String pRequestName, List<String> pNs, int memberId);

    /**
     * Overload that reads by table name and a list/detail flag instead of by pagination keys.
     */
    String listCacheField(String pTableName, String pRequestStr,
                          String pFieldName, boolean pIsList, int memberId);

    /**
     * 更新某列的过期时间.
     *
     * @param pTableName 表名
     * @param pExpTick   过期时间
     * @param pId        unique请求id
     * @param pSeq       最新的seq
     * @return 是否更新成功
     */
    boolean updateMstrExpire(String pTableName, long pExpTick, String pId, String pSeq);

    /**
     * 删除详情缓存.
     *
     * @param pName    表名
     * @param pNs      命名空间
     * @param memberId 成员ID
     */
    void deleteDetailCache(int memberId, String pNs, String pName);

    /**
     * 删除列表缓存.
     *
     * @param memberId       成员ID
     * @param pRequestStr    请求ID
     * @param pName          表名
     * @param pNs            命名空间
     * @param clearBlockData 是否清空所有的集合缓存
     */
    void deleteListCache(int memberId, String pName, String pNs, String pRequestStr, boolean clearBlockData);


    /**
     * 搜索缓存内容.
     *
     * @param pTableName    表名
     * @param pStart        位置
     * @param pCount        数量
     * @param pSortField    排序字段
     * @param shouldAsc     是否是升序
     * @param pTranslatedBn  是否已经翻译过
     * @return 结果
     */
    List<Map<String, Object>> searchListCache(String pTableName, int pStart, int pCount, String pSortField, boolean shouldAsc, int pTranslatedBn);

    /**
     * 请求是否已经过期.
     *
     * @param pRequestStr 请求ID
     * @param pNs         命名空间
     * @param pName       表名
     * @return 是否已过期
     */
    boolean listRequestExpired(String pRequestStr, String pLastSeq, int page, int memberId, String pName,
                               String pNs);


    /**
     * 请求是否已经过期.
     *
     * @param pRequestStr 请求ID
     * @param pNs         命名空间
     * @param pName       表名
     * @param pEntityId   请求实体ID
     * @return 是否已过期
     */
    boolean detailRequestExpired(String pRequestStr, String pNs, String pName, String pEntityId, int memberId);


    /**
     * 判断存在列表请求.
     *
     * @param pRequestStr 请求
     * @return 是否存在
     */
    boolean existListRequest(String pRequestStr, String lastSeq, int page, int memberId, String pName, String pNs);

    /**
     * 返回集合缓存数据.
     *
     * @param pTableName 表名
     * @param pRequestId 请求ID
     * @param lastSeq    lastSeq
     * @param page       分页
     * @param memberId   成员ID
     * @param pPageSize pageSize
     * @return 结果 集合
     */
    List<Map<String, Object>> arrayOfListRequest(String pTableName, String pRequestId, String lastSeq, int page, int memberId, int pPageSize, String pName, String pNs);

    /**
     * 获取global数据.
     *
     * @param pRequestId 请求ID
     * @param pLastSeq   lastSeq
     * @param memberId   成员ID
     * @param pName      表名
     * @param pNs        命名空间
     * @return 结果
     */
    Map<String, Object> globalVarForListRequest(String pRequestId, String pLastSeq, int page, int memberId, String pName, String pNs);


    /**
     * 查询缓存是否存在,根据entity_id和unique_key.
     *
     * @param st         语句
     * @param pMemberId  成员ID
     * @param pRequestId 请求ID
     * @param pId        请求实体ID
     * @return 是否存在
     */
    boolean existCacheRecord(SQLiteStatement st, int pMemberId, String pRequestId, int pId);

    /**
     * 更新缓存数据.
     *
     * @param pTableName 表名
     * @param pPairs     键值
     * @param pRequestId 请求ID
     * @return boolean
     */
    boolean updateCacheData(String pTableName, Map<String, Object> pPairs, int pMemberId, int pLocalRecId, String pRequestId, Map<String, String> pTypeDict, List<String>
            pPreFixKeys);

    /**
     * 查询表是否存在
     */
    boolean existTable(String tableName);

    /**
     * 创建缓存表.
     *
     * @param pTableName 表名称
     * @param pDict      列及类型
     * @return 是否创建成功
     */
    boolean createCacheTable(String pTableName, Map<String, String> pDict);


    /**
     * 插入缓存记录.
     *
     * @param pFields   列
     * @param pId       主键
     * @param pTypeDict 列字段及类型
     * @param pExtend   扩展表数据
     * @return 插入表ID
     */
    long insertCacheRecord(SQLiteStatement st, List<String> pFields, Map<String, Object> pId, Map<String, String> pTypeDict, Map<String, Object> pExtend);


    /**
     * Writes the link between a member, an entity and the local record id; the returned long is
     * the row id from the statement.
     */
    long replaceOrInsertRequestDet(SQLiteStatement pStatement, int pMemberId, int pEntityID, int pLocalRecId);

    /**
     * Column names only, without types, unlike getColumns.
     */
    List<String> getTableColumns(String pTableName);


}
