/*
 * Provides a cached REST data-access base for one entity type T, taken from the subclass's generic
 * type argument. Each instance keeps a template DaoRequest, and every call copies it with caller
 * params, extendInfo, a cache mode and a network flag. The copy runs through a DaoClient, and the
 * returned maps become T, or another class, through PojoConverter. List calls remember their
 * request, page and last sequence so nextPage can extend them, so list must come first. Listener
 * variants run on the calling thread and route results, errors and completion through the
 * listener's Handler when one exists.
 */
package com.nd.smartcan.frame.smtDao.facade;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.smtDao.DaoClient;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.DaoUtils;
import com.nd.smartcan.frame.smtDao.cache.BusinessCache;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 具备缓存功能
 * 注意：调用get的时候，必须定义model主键
 *
 */

public abstract class SMTCacheDao<T> {
    private static final String TAG = SMTCacheDao.class.getSimpleName();
    /**
     * Page number of the most recent list or nextPage request; starts from the "page" extendInfo
     * value and nextPage adds one to it.
     */
    private int mPage;
    /**
     * Most recent list or nextPage request; null until a list call runs, which makes nextPage a
     * no-op and drops member_id and pageSize from cache queries.
     */
    private DaoRequest mListRequest;
    /**
     * Template request that every operation copies; it is never replaced after construction, so
     * per-call params do not leak between calls.
     */
    private DaoRequest mRequest;
    /**
     * "_last_seq" value from the cache global map of the last list response, sent back as
     * "lastSeq" on the next page; empty when absent.
     */
    private String mLastSeq = "";
    private BusinessCache mBusinessCache;

    /**
     * 定义网络请求，请求源数据应该为 {@link Json2Std} 标准,CRUD 通过请求头来区别。
     *
     * @return 请求url
     */
    protected abstract String getUrl();

    /**
     * 初始化缓存策略默认
     *
     * @param context      上下文
     * @param primaryField 主键
     */
    protected SMTCacheDao(@NonNull Context context, @NonNull String primaryField) {
        // Passing null for both names makes init derive them from the entity class.
        init(context, null, null, primaryField);
    }

    /**
     * 初始化缓存策略
     *
     * @param context      上下文
     * @param bindName     名称，为空时使用实体类名
     * @param localeSense  命名空间，为空时使用实体类包名
     * @param primaryField 主键
     */
    protected SMTCacheDao(@NonNull Context context, String bindName, String localeSense, @NonNull String primaryField) {
        // getUrl is called during construction, before subclass field initializers run, so
        // implementations must not depend on subclass instance fields.
        init(context, bindName, localeSense, primaryField);
    }

    /**
     * 通过已有请求初始化
     *
     * @param request 请求
     */
    protected SMTCacheDao(@NonNull DaoRequest request) {
        // mRequest must be assigned before creating the cache, because getDbName reads the
        // database name from this request's extendInfo.
        this.mRequest = request;
        mBusinessCache = new BusinessCache(request.context(), getDbName());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init(Context context, String bindName, String localeSense, String primaryField) {
        // Names are derived only when bindName is blank; a given bindName with a blank localeSense
        // keeps the blank value. Example: entity a.b.Note gives bindName "Note" and localeSense
        // "a_b".
        if (bindName == null || TextUtils.isEmpty(bindName.trim())) {
            Class<T> clazz = getEntityClass();
            bindName = clazz.getSimpleName();
            if (localeSense == null || TextUtils.isEmpty(localeSense.trim())) {
                if (clazz.getPackage() != null) {
                    localeSense = clazz.getPackage().getName().replace(".", "_");
                } else {
                    // Classes without a package fall back to using the simple class name as the
                    // namespace.
                    localeSense = bindName;
                }
            }
        }
        mRequest = new DaoRequest.Builder(context, bindName, localeSense, primaryField)
                .url(getUrl())
                .build();
        // Created after mRequest is built because getDbName reads it; the name is null when the
        // request's extendInfo has no "dbName".
        mBusinessCache = new BusinessCache(context, getDbName());
    }

    /**
     * 获取请求
     *
     * @return Request
     */
    public DaoRequest getDaoRequest() {
        return mRequest;
    }

    // ==========================================详情获取=================================================

    /**
     * 获取单个实体
     *
     * @return 实体
     * @throws DaoException
     */
    public T get() throws DaoException {
        // Uses a fresh default client with no params or headers and allows the cache to answer
        // first.
        return get(new DaoClient.Builder().build(), null, null, false);
    }

    /**
     * 获取单个实体
     *
     * @param client    dao 执行 client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @param network 是否无需读取缓存，直接发起网络请求 true
     * @return 实体
     */
    public T get(@NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo, boolean network) throws DaoException {

        try {
            // "detail_mode" marks this copy of the template as a single-item lookup for the cache
            // layer.
            DaoRequest request = getDaoRequest(params, extendInfo, network, "detail_mode");
            DaoResponse response = client.newCall(request).execute();

            // A cached result wins over the network result; the network list is read only when the
            // cache produced nothing.
            List<Map<String, Object>> maps = response.getCacheListResult() == null ?
                    response.getListResult(true) : response.getCacheListResult();
            Map<String, Object> map = null;
            T entity = null;
            // An entity is produced only when exactly one map comes back; zero or several rows
            // yield null rather than an error.
            if (maps != null && maps.size() == 1) {
                map = maps.get(0);
                entity = PojoConverter.map2pojo(map, getEntityClass());
            }
            return entity;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * 获取单个实体
     *
     * @param listener {@link IDataRetrieveListener}
     */
    public void get(@NonNull final IDataRetrieveListener<T> listener) {
        get(listener, new DaoClient.Builder().build(), null, null, false);
    }

    /**
     * 获取单个实体
     *
     * @param listener   {@link IDataRetrieveListener} 数据回调
     * @param client    Dao客户端
     * @param params     请求参数
     * @param extendInfo 请求头
     * @param network 是否无需读取缓存，直接发起网络请求 true
     */
    public void get(@NonNull final IDataRetrieveListener<T> listener
            , @NonNull final DaoClient client
            , final DaoHeader params
            , final DaoHeader extendInfo
            , final boolean network) {
        // A null Handler means every callback below runs directly on the calling thread, which is
        // also the thread that performs the request.
        final Handler handler = listener.getCallBackLooperHandler();
        try {
            DaoRequest request = getDaoRequest(params, extendInfo, network, "detail_mode");
            final DaoResponse response = client.newCall(request).execute();

            List<Map<String, Object>> maps;
            // create data for model
            final T model;
            // Records where the data came from so the matching listener callback is chosen: cache
            // results also report whether the cache has expired.
            boolean isFromCache = true;
            maps = response.getCacheListResult();
            if (maps == null) {
                maps = response.getListResult(true);
                isFromCache = false;
            }
            // When the result is not exactly one row no data callback fires, but done still runs
            // from the finally block.
            if (maps != null && maps.size() == 1) {
                Map<String, Object> map = maps.get(0);
                model = PojoConverter.map2pojo(map, getEntityClass());
                if (isFromCache) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                listener.onCacheDataRetrieve(model, response.isCacheExpire());
                            }
                        });
                    } else {
                        listener.onCacheDataRetrieve(model, response.isCacheExpire());
                    }
                } else {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void run() {
                                listener.onServerDataRetrieve(model);
                            }
                        });
                    } else {
                        listener.onServerDataRetrieve(model);
                    }
                }
            }
        } catch (final ResourceException e) {
            if (handler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        listener.onException(e);
                    }
                });
            } else {
                listener.onException(e);
            }
        } finally {
            // Runs on every path, so done always follows any data or exception callback; posted
            // Runnables on the same Handler run in posting order.
            if (handler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        listener.done();
                    }
                });
            } else {
                listener.done();
            }
        }
    }

    //===========================================列表分页=================================================

    /**
     * 列表分页 第一页
     *
     * @return 实体列表
     * @throws DaoException 网络异常
     */
    public List<T> list() throws DaoException {
        return list(new DaoClient.Builder().build(), null, null, false);
    }

    /**
     * 列表分页 第一页
     *
     * @param client    Dao客户端
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @param network 是否无需读取缓存，直接发起网络请求 true
     * @return 实体列表
     */
    public List<T> list(@NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo, boolean network) throws DaoException {
        try {
            // The list request and page are stored before execution so that nextPage can build on
            // them even if this call throws.
            mListRequest = getDaoRequest(params, extendInfo, network, "list_mode");
            mPage = getPage(extendInfo);
            DaoResponse response = client.newCall(mListRequest).execute();
            // Updated from every list response; an absent "_last_seq" resets it to an empty
            // string.
            mLastSeq = getLastSeq(response);
            List<Map<String, Object>> listMaps = response.getCacheListResult() == null ?
                    response.getListResult(true) : response.getCacheListResult();
            // A null map list converts to an empty list, so callers never receive null from this
            // method.
            List<T> entitylist = convertList(listMaps);
            return entitylist;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * 列表分页 第一页
     *
     * @param listener 数据回调
     */
    public void list(@NonNull IListDataRetrieveListener<T> listener) {
        list(listener, new DaoClient.Builder().build(), null, null, false);
    }

    /**
     * 列表分页
     *
     * @param listener   数据回调
     * @param client     Dao客户端
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @param network 是否无需读取缓存，直接发起网络请求 true
     */
    public void list(@NonNull IListDataRetrieveListener<T> listener
            , @NonNull DaoClient client
            , DaoHeader params
            , DaoHeader extendInfo
            , boolean network) {


        // Same state setup as the synchronous list, after which asyncExecute performs the request
        // and reports through the listener.
        mListRequest = getDaoRequest(params, extendInfo, network, "list_mode");
        mPage = getPage(extendInfo);
        asyncExecute(listener, client);
    }

    /**
     * 下一页
     *
     * @return 实体列表
     * @throws DaoException 网络请求异常
     */
    public List<T> nextPage() throws DaoException {
        return nextPage(new DaoClient.Builder().build());
    }

    /**
     * 下一页
     *
     * @param daoClient 请求客户端
     * @return 实体列表
     * @throws DaoException 网络请求异常
     */
    public List<T> nextPage(@NonNull DaoClient daoClient) throws DaoException {
        try {
            List<T> list;
            // Without a prior list call there is nothing to page from, so the error is logged and
            // null returned rather than thrown.
            if (mListRequest == null) {
                Logger.e(TAG, "you must call list before nextPage");
                list = null;
            } else {
                // Example: list with no "page" header leaves mPage at 0, so the first nextPage
                // sends __page=1, the second __page=2.
                mPage += 1;
                // The page goes both into the request parameters as "__page" and into extendInfo,
                // and the stored request is replaced, so later pages keep extending it.
                mListRequest = mListRequest.newBuilder().param("__page", "" + mPage)
                        .extendInfo("page", "" + mPage)
                        .extendInfo("lastSeq", mLastSeq)
                        .build();
                DaoResponse response = daoClient.newCall(mListRequest).execute();
                mLastSeq = getLastSeq(response);
                List<Map<String, Object>> listMaps = response.getCacheListResult() == null ?
                        response.getListResult(true) : response.getCacheListResult();
                list = convertList(listMaps);
            }
            return list;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * 下一页
     *
     * @param listener 数据回调
     */
    public void nextPage(@NonNull IListDataRetrieveListener<T> listener) {
        nextPage(listener, new DaoClient.Builder().build());
    }

    /**
     * 下一页
     *
     * @param listener 数据回调
     * @param client Dao客户端
     */
    public void nextPage(@NonNull IListDataRetrieveListener<T> listener, @NonNull DaoClient client) {
        // Unlike the synchronous form, the listener receives no callback at all here, not even
        // done.
        if (mListRequest == null) {
            Logger.e(TAG, "you must call list before nextPage");
        } else {
            mPage += 1;
            mListRequest = mListRequest.newBuilder().param("__page", "" + mPage)
                    .extendInfo("page", "" + mPage)
                    .extendInfo("lastSeq", mLastSeq)
                    .build();
            asyncExecute(listener, client);
        }
    }

    /**
     * POST
     *
     * @param jsonObject body json
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String post(@NonNull final JSONObject jsonObject) throws DaoException {
        // Without a result class the response is converted to String through the same path as
        // typed posts.
        return post(jsonObject, new DaoClient.Builder().build(), null, null);
    }

    /**
     * POST
     *
     * @param jsonObject body json
     * @param tClass     返回实体
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R post(@NonNull final JSONObject jsonObject, @NonNull Class<R> tClass) throws DaoException {
        return post(jsonObject, tClass, new DaoClient.Builder().build(), null, null);
    }

    /**
     * POST
     *
     * @param jsonObject body json
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String post(@NonNull final JSONObject jsonObject, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return post(jsonObject, String.class, client, params, extendInfo);
    }

    /**
     * POST
     *
     * @param jsonObject body json
     * @param tClass     返回类
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R post(@NonNull final JSONObject jsonObject, @NonNull Class<R> tClass, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        // All write methods funnel into execute, which differs only in the HTTP method string.
        return execute(jsonObject, tClass, client, "POST", params, extendInfo);
    }

    /**
     * PUT
     *
     * @param jsonObject body json
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String put(@NonNull final JSONObject jsonObject) throws DaoException {
        return put(jsonObject, new DaoClient.Builder().build(), null, null);
    }

    /**
     * PUT
     *
     * @param jsonObject body json
     * @param tClass     返回实体
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R put(@NonNull final JSONObject jsonObject, @NonNull Class<R> tClass) throws DaoException {
        return put(jsonObject, tClass, new DaoClient.Builder().build(), null, null);
    }

    /**
     * PUT
     *
     * @param jsonObject body json
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String put(@NonNull final JSONObject jsonObject, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return put(jsonObject, String.class, client, params, extendInfo);
    }

    /**
     * PUT
     *
     * @param jsonObject body json
     * @param tClass     返回类
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R put(@NonNull final JSONObject jsonObject, @NonNull Class<R> tClass, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return execute(jsonObject, tClass, client, "PUT", params, extendInfo);
    }

    /**
     * PATCH
     *
     * @param jsonObject body json
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String patch(@NonNull final JSONObject jsonObject) throws DaoException {
        return patch(jsonObject, new DaoClient.Builder().build(), null, null);
    }

    /**
     * PATCH
     *
     * @param jsonObject body json
     * @param tClass     返回实体
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R patch(@NonNull final JSONObject jsonObject, @NonNull Class<R> tClass) throws DaoException {
        return patch(jsonObject, tClass, new DaoClient.Builder().build(), null, null);
    }

    /**
     * PATCH
     *
     * @param jsonObject body json
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String patch(@NonNull final JSONObject jsonObject, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return patch(jsonObject, String.class, client, params, extendInfo);
    }

    /**
     * PATCH
     *
     * @param jsonObject body json
     * @param tClass     返回类
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R patch(@NonNull final JSONObject jsonObject, @NonNull Class<R> tClass, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return execute(jsonObject, tClass, client, "PATCH", params, extendInfo);
    }

    /**
     * DELETE
     *
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String delete() throws DaoException {
        // A null body makes execute build a DELETE request without a body.
        return delete(null, new DaoClient.Builder().build(), null, null);
    }

    /**
     * DELETE
     *
     * @param jsonObject body json
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String delete(final JSONObject jsonObject) throws DaoException {
        return delete(jsonObject, new DaoClient.Builder().build(), null, null);
    }

    /**
     * DELETE
     *
     * @param tClass 返回类
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R delete(@NonNull Class<R> tClass) throws DaoException {
        return delete(null, tClass, new DaoClient.Builder().build(), null, null);
    }

    /**
     * DELETE
     *
     * @param jsonObject body json
     * @param tClass     返回类
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R delete(final JSONObject jsonObject, @NonNull Class<R> tClass) throws DaoException {
        return delete(jsonObject, tClass, new DaoClient.Builder().build(), null, null);
    }

    /**
     * DELETE
     *
     * @param jsonObject body json
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public String delete(final JSONObject jsonObject, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return delete(jsonObject, String.class, client, params, extendInfo);
    }

    /**
     * DELETE
     *
     * @param jsonObject body json
     * @param tClass     返回类
     * @param client     dao执行client
     * @param params     网络请求参数
     * @param extendInfo 网络请求header
     * @return 执行结果
     * @throws DaoException 网络异常
     */
    public <R> R delete(final JSONObject jsonObject, @NonNull Class<R> tClass, @NonNull DaoClient client, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        return execute(jsonObject, tClass, client, "DELETE", params, extendInfo);
    }

    /**
     * 清理列表缓存
     */
    public void clearListCache() {
        // The table name combines namespace, name and language sensitivity, the same way every
        // cache query here derives it.
        String tableName = DaoUtils.getTableName(mRequest.ns(), mRequest.name(), mRequest.languageSensitive());
        mBusinessCache.deleteListCache(0
                , mRequest.ns()
                , mRequest.name()
                , tableName);
    }

    /**
     * 直接查询缓存
     * 查询是通过 {@link #list()} 或者 {@link #get()} 将结果放在缓存当中。
     *
     * @return 实体列表
     */
    public List<T> searchListCache() {
        // Starts at 100 and switches to the "pageSize" extendInfo value of the last list request
        // when one exists; the search starts at page 0 with no condition.
        int defaultPageSize = 100;
        if (mListRequest != null) {
            String pageSizeStr = mListRequest.extendInfo().get("pageSize");
            defaultPageSize = StringUtils.parseStringToInt(pageSizeStr, 100);
        }
        return searchListCache(null, 0, defaultPageSize);
    }

    /**
     * 直接查询缓存
     * 查询是通过 {@link #list()} 或者 {@link #get()} 将结果放在缓存当中。
     *
     * @param condition 查询条件，为空时查询全部。
     * @param page      分页
     * @param pageSize  每页数量
     * @return 实体列表
     */
    public List<T> searchListCache(String condition, int page, int pageSize) {
        String tableName = DaoUtils.getTableName(mRequest.ns()
                , mRequest.name()
                , mRequest.languageSensitive());
        // member_id comes from the last list request, not the template, so before any list call
        // the query uses 0.
        int memberId = 0;
        if (mListRequest != null) {
            memberId = StringUtils.parseStringToInt(mListRequest.extendInfo().get("member_id"), 0);
        }
        // Rows come straight from the local cache; no network request is made.
        List<Map<String, Object>> listMaps = mBusinessCache.searchListCache(tableName, page, pageSize, condition, true, memberId);
        return convertList(listMaps);
    }

    /**
     * 直接查询缓存 获取列表中属性
     * 查询是通过 {@link #list()} 或者 {@link #get()} 将结果放在缓存当中。
     *
     * @param field     列属性名称
     * @param condition 查询条件，为空时查询全部。
     * @return 查询结果
     */
    public String searchListCacheField(@NonNull String field, String condition) {
        String tableName = DaoUtils.getTableName(mRequest.ns()
                , mRequest.name()
                , mRequest.languageSensitive());
        int memberId = 0;
        if (mListRequest != null) {
            memberId = StringUtils.parseStringToInt(mListRequest.extendInfo().get("member_id"), 0);
        }
        // Returns the raw column value as a string, which lets callers pass SQL expressions such
        // as an aggregate.
        return mBusinessCache.listCacheField(tableName, field, condition, true, memberId);
    }

    /**
     * 直接查询列表中总数
     * 查询是通过 {@link #list()} 或者 {@link #get()} 将结果放在缓存当中。
     *
     * @param condition 查询 condition 默认查询全部。
     * @return 符合要求的数据的数量
     */
    public int searchCountForListCache(String condition) {
        // Asks the cache for a count(*) column; an empty result counts as 0, while a non-numeric
        // result makes Integer.parseInt throw.
        String count = searchListCacheField("count(*)", condition);
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    /**
     * 清理详情缓存
     */
    public void clearDetailCache() {
        // Removes detail rows for this namespace and name only, leaving list cache rows in place.
        mBusinessCache.deleteDetailCache(0, mRequest.ns(), mRequest.name());
    }

    /**
     * 直接查询详情缓存
     * <p>
     * by {@link #get()} 或者 {@link #get(IDataRetrieveListener)}
     * </p>
     *
     * @param param 请求参数
     * @return T
     */
    public T getDetailCache(DaoHeader param) {
        DaoRequest request = mRequest;
        if (param != null) {
            // Caller params are merged into a copy of the template so the key matches the one a
            // get call with the same params would use.
            request = mRequest.newBuilder().params(param).build();
        }
        // The key depends on the request and the shared bind map, so it must be built the same way
        // the caching side builds it.
        String key = DaoUtils.generateUniqueKey(request, DaoUtils.getBindMap());
        return getDetailCache(key, "0");
    }

    /**
     * 通过主键直接查询详情缓存
     *
     * @param primaryField 主键
     * @return T
     */
    public T getDetailCache(String primaryField) {
        // Looks up by primary field alone, passing no request key.
        return getDetailCache(null, primaryField);
    }

    /**
     * 通过主键进行查询并赋值pojo列表
     * @param whereField 主键列表
     * @return List<T>
     */
    public List<T> getDetailCacheList(List<String> whereField) {
        // member_id is read from the template here, unlike the list cache queries that read it
        // from the last list request.
        int memberId = StringUtils.parseStringToInt(mRequest.extendInfo().get("member_id"), 0);
        List<String> list = mBusinessCache.detailCacheFieldList("data", mRequest.ns(), mRequest.name(), whereField, memberId);
        List<T> entityList = new ArrayList<>();
        // Every returned string becomes one element; a string that is empty or cannot be parsed
        // adds a null entry rather than being skipped.
        for (String data : list) {
            entityList.add(getT(data));
        }
        return entityList;
    }

    /**
     * 获取采样
     * @return true 是
     * @see DaoRequest#sampled()
     */
    public boolean getSampled() {
        // This getter and the two below report values of the template request, not of the last
        // executed request.
        return mRequest.sampled();
    }

    /**
     * 获取traceId
     * @return traceId
     * @see DaoRequest#traceId()
     */
    public String getTraceId() {
        return mRequest.traceId();
    }

    /**
     * 获取spanId
     * @return spanId
     * @see DaoRequest#spanId()
     */
    public String getSpanId() {
        return mRequest.spanId();
    }

    /**
     * Reads the "data" column of the detail cache by request key or primary field, scoped by
     * namespace, name and member_id, then parses it into T.
     */
    private T getDetailCache(String apiKey, String primaryField) {
        T entity = null;
        String table = mRequest.name();
        String ns = mRequest.ns();
        int memberId = StringUtils.parseStringToInt(mRequest.extendInfo().get("member_id"), 0);
        String data = mBusinessCache.detailCacheField("data",
                apiKey,
                ns,
                table,
                primaryField,
                memberId);
        entity = getT(data);
        return entity;
    }

    /**
     * Returns null when the request has no extendInfo or no "dbName" entry.
     */
    private String getDbName() {
        String dbName = null;
        DaoHeader header = mRequest.extendInfo();
        if (header != null) {
            dbName = header.get("dbName");
        }
        return dbName;
    }

    private <R> R execute(final JSONObject jsonObject, Class<R> rClass, DaoClient daoClient, String method, DaoHeader params, DaoHeader extendInfo) throws DaoException {
        // Writes always set the network flag and pass no cache mode, so the template's cache mode
        // is left as it was.
        DaoRequest request = getDaoRequest(params, extendInfo, true, null);
        switch (method) {
            case "POST":
                request = request.newBuilder()
                        .post(jsonObject)
                        .build();
                break;
            case "PUT":
                request = request.newBuilder().put(jsonObject).build();
                break;
            case "PATCH":
                request = request.newBuilder().patch(jsonObject).build();
                break;
            case "DELETE":
                if (jsonObject != null) {
                    request = request.newBuilder().delete(jsonObject).build();
                } else {
                    request = request.newBuilder().delete().build();
                }
                break;
            // Any other method string leaves the request as copied from the template.
            default:
        }
        try {
            DaoResponse response = daoClient.newCall(request).execute();
            List<Map<String, Object>> maps = response.getListResult(true);
            Map<String, Object> map;
            R entity = null;
            // Only the first map of the response is converted; further rows are ignored, and an
            // empty response gives null.
            if (maps != null && maps.size() > 0) {
                map = maps.get(0);
                entity = PojoConverter.map2pojo(map, rClass);
            }
            return entity;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Works only when the subclass extends SMTCacheDao directly with a concrete type argument;
     * otherwise the cast to ParameterizedType fails with ClassCastException.
     */
    private Class<T> getEntityClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    /**
     * Builds a fresh copy of the template for each call; null params, extendInfo or cacheMode
     * leave the template's values, while the network flag is always set.
     */
    private DaoRequest getDaoRequest(DaoHeader params, DaoHeader extendInfo, boolean network, String cacheMode) {
        DaoRequest.Builder builder = mRequest.newBuilder();
        if (params != null) {
            builder = builder.params(params);
        }
        if (extendInfo != null) {
            builder = builder.extendInfo(extendInfo);
        }
        if (cacheMode != null) {
            builder = builder.cacheMode(cacheMode);
        }
        return builder.setNetwork(network).build();
    }

    /**
     * Reads "_last_seq" from the cached global map and returns its string form, or an empty string
     * when the response, the map or the key is missing.
     */
    private String getLastSeq(DaoResponse response) {
        if (response != null) {
            Map<String, Object> cacheGlobal = response.getCacheGlobal(false);
            if (cacheGlobal != null) {
                Object lastSeq = cacheGlobal.get("_last_seq");
                if (lastSeq != null) {
                    return lastSeq.toString();
                }
            }
        }
        return "";
    }

    /**
     * Defaults to 0 when the header or its "page" entry is absent or empty; a non-numeric value
     * makes Integer.valueOf throw NumberFormatException.
     */
    private int getPage(DaoHeader extendInfo) {
        int page = 0;
        if (extendInfo != null) {
            String str = extendInfo.get("page");
            if (!TextUtils.isEmpty(str)) {
                page = Integer.valueOf(str);
            }
        }
        return page;
    }

    /**
     * Requires mListRequest to be set, which both list and nextPage do before calling it.
     */
    private void asyncExecute(@NonNull final IListDataRetrieveListener<T> listener, @NonNull final DaoClient daoClient) {
        final Handler handler = listener.getCallBackLooperHandler();
        try {
            DaoResponse response = daoClient.newCall(mListRequest).execute();
            mLastSeq = getLastSeq(response);

            Map<String, Object> global;
            List<Map<String, Object>> listMaps;
            List<T> dataList;
            boolean isFromCache = true;
            // A network-only request never reports cached data; otherwise the cache result is used
            // when present, with the network list as fallback.
            if (mListRequest.network()) {
                listMaps = response.getListResult(true);
                isFromCache = false;
            } else {
                listMaps = response.getCacheListResult();
                if (listMaps == null) {
                    listMaps = response.getListResult(true);
                    isFromCache = false;
                }
            }
            // The global map is taken from the same source as the list so that the two always
            // match.
            if (isFromCache) {
                global = response.getCacheGlobal();
            } else {
                global = response.getGlobal();
            }
            // The list is always non-null; a null map list delivers an empty list to the listener.
            dataList = new ArrayList<T>();
            if (listMaps != null) {
                Class<T> tClass = getEntityClass();
                for (Map<String, Object> map : listMaps) {
                    dataList.add(PojoConverter.map2pojo(map, tClass));
                }
            }
            if (isFromCache) {
                if (handler != null) {
                    // Values captured by the posted Runnable must be final, so the results are
                    // copied into final locals first.
                    final Map<String, Object> finalGlobal = global;
                    final List<T> finalDataList = dataList;
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            listener.onCacheDataRetrieve(finalDataList, finalGlobal, response.isCacheExpire());
                        }
                    });
                } else {
                    listener.onCacheDataRetrieve(dataList, global, response.isCacheExpire());
                }
            } else {
                if (handler != null) {
                    final Map<String, Object> finalGlobal = global;
                    final List<T> finalDataList = dataList;
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            listener.onServerDataRetrieve(finalDataList, finalGlobal);
                        }
                    });
                } else {
                    listener.onServerDataRetrieve(dataList, global);
                }
            }
        } catch (final ResourceException e) {
            if (handler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        listener.onException(e);
                    }
                });
            } else {
                listener.onException(e);
            }
        } finally {
            // done is delivered on every path after the data or exception callback, and is posted
            // to the same Handler when one exists.
            if (handler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        listener.done();
                    }
                });
            } else {
                listener.done();
            }
        }
    }

    /**
     * Returns an empty list for null input and converts each map into the entity class in order.
     */
    private List<T> convertList(List<Map<String, Object>> mapList) {
        List<T> entityList = new ArrayList<T>();
        if (mapList != null) {
            Class<T> tClass = getEntityClass();
            for (Map<String, Object> map : mapList) {
                entityList.add(PojoConverter.map2pojo(map, tClass));
            }
        }
        return entityList;
    }

    /**
     * Returns null for an empty string or when parsing fails with IOException; conversion errors
     * from convertValue are not caught here.
     */
    private T getT(String string) {
        T entity = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                ObjectMapper mapper = Json2Std.getObectMapper();
                // The cached string is parsed with the shared Json2Std mapper into a generic map
                // before conversion.
                Map<String, Object> map = mapper.readValue(string, Map.class);
                if (map != null && !map.isEmpty()) {
                    // Only top-level values are inspected; nested maps and lists are passed to the
                    // MapHelper helpers before the map is converted.
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        Object o = map.get(next);
                        if (o instanceof Map) {
                            Map v = (Map) o;
                            MapHelper.mapValueLongToString(v);
                        } else if (o instanceof List) {
                            List v = (List) o;
                            MapHelper.listMapValueLongToString(v);
                        }
                    }
                }
                // An empty map after parsing still goes through convertValue, so the result
                // depends on how the entity class maps from no fields.
                entity = mapper.convertValue(map, getEntityClass());
            } catch (final IOException e) {
                Logger.w(TAG, "getCache:" + e.getMessage());
            }
        }
        return entity;
    }
}
