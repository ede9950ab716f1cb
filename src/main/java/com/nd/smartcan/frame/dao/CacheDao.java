/*
 * Generic DAO that fetches lists and single objects of type T through cached data layers, and
 * reads the local cache database directly. A list or detail request binds parameters on a
 * ListDataLayer or DetailDataLayer, builds an options map from trace headers, stored options and
 * per-call options, then retrieves synchronously, asynchronously or as a next page. The default
 * layers are built lazily from DataSourceDefine objects made from getApi and getResourceUri, then
 * reused. Direct cache reads go through CacheProxyDb and CacheProxyResult and convert rows or JSON
 * into T, a String entity class getting JSON text.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxyResult;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited getApi, getResourceUri, getObjId and getEntityClass; bindParam,
 * getEncrypt and getSelfDbInfo are hooks with empty defaults.
 */
public abstract class CacheDao<T> extends RestDao<T> {

    private static final String TAG = "CacheDao";

    /**
     * Compared with entityClass.getName() to detect T being String, in which case cache rows are
     * returned as JSON text instead of a converted object.
     */
    private static final String STRING_TYPE = "java.lang.String";

    /**
     * Reused by every default list and nextPage call; list resets the layer first, while nextPage
     * does not.
     */
    protected ListDataLayer<T> mDefaultListDataLayer;

    /**
     * Reused by every default get call, and never reset before a request.
     */
    protected DetailDataLayer<T> mDefaultDetailDataLayer;

    /**
     * Set only by the deprecated setters; merged after the trace entries and before per-call
     * options, so per-call keys override it.
     */
    private Map<String, Object> mListOptions;

    private Map<String, Object> mDetailOptions;

    /**
     * Filled once on first use, then the same trace values go on every later request of this
     * instance.
     */
    private Map<String, Object> mTraceMap;

    public CacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The object id is used by newDetailDefine to form the detail URI and by getFromListCache to
     * pick the row.
     */
    public CacheDao(String objId) {
        super(objId);
    }

    /**
     * Read only when the default list layer is first created; overriding it later has no effect on
     * an already built layer.
     */
    protected DataSourceDefine getDefaultListDefine() {
        return newListDefine();
    }

    protected DataSourceDefine getDefaultDetailDefine() {
        return newDetailDefine();
    }

    /**
     * List-mode define keyed by the API id at the resource URI; the encrypt field list is added
     * only when getEncrypt returns a non-empty list.
     */
    protected DataSourceDefine newListDefine() {
        DataSourceDefine ds = new DataSourceDefine().withApiId(this.getApi())
                .withMode("list").withApi(this.getResourceUri());
        if (getEncrypt() != null && !getEncrypt().isEmpty()) {
            ds = ds.withEncrypt(getEncrypt());
        }
        return ds;

    }

    /**
     * Same API id and mode as the list define, but the object id is appended to the URI: resource
     * URI users with object id 42 gives users/42. No encrypt list is added here.
     */
    protected DataSourceDefine newDetailDefine() {
        return new DataSourceDefine().withApiId(this.getApi()).withMode("list")
                .withApi(this.getResourceUri() + "/" + this.getObjId());
    }

    /**
     * Runs before every list and get request, after any reset and before the request parameters
     * are applied; does nothing by default.
     */
    protected void bindParam(IDataLayer dl) {
    }

    /**
     * 获取默认列表缓存层
     *
     * @return 默认的列表缓存层
     */
    protected ListDataLayer<T> getDefaultListDataLayer() {
        // Built once, so later changes to what getDefaultListDefine or getEncrypt return are not
        // seen by the cached layer.
        if (this.mDefaultListDataLayer == null) {
            this.mDefaultListDataLayer = this
                    .newListDataLayer(this.getDefaultListDefine());
        }
        return this.mDefaultListDataLayer;
    }

    /**
     * 创建新的列表缓存层
     */
    protected ListDataLayer<T> newListDataLayer(DataSourceDefine dataSourceDefine) {
        return new ListDataLayer<T>(dataSourceDefine.getApiId(), dataSourceDefine,
                getEntityClass());
    }

    /**
     * 获取默认单个对象缓存层
     *
     * @return 默认的单个对象缓存层
     */
    protected DetailDataLayer<T> getDefaultDetailDataLayer() {
        // Built once from getDefaultDetailDefine and reused for every default detail request.
        if (this.mDefaultDetailDataLayer == null) {
            this.mDefaultDetailDataLayer = this
                    .newDetailDataLayer(this.getDefaultDetailDefine());
        }
        return this.mDefaultDetailDataLayer;
    }

    /**
     * 创建新的单个对象缓存层
     */
    protected DetailDataLayer<T> newDetailDataLayer(DataSourceDefine dataSourceDefine) {
        return new DetailDataLayer<T>(dataSourceDefine.getApiId(), dataSourceDefine,
                getEntityClass());
    }

    /**
     * 获取列表数据（带对象化回调）
     */
    protected void list(ListDataLayer<T> listDataLayer, IListDataRetrieveListener<T> listener,
                        Map<String, Object> param, boolean force, Map<String, Object> options) {
        // Reset comes before binding, so each list request starts from the layer's reset state
        // before the hook and then param are applied.
        listDataLayer.reset();
        bindParam(listDataLayer.getDataLayer());
        listDataLayer.applyParam(param);
        // Merge order sets precedence: trace headers, then stored list options, then per-call
        // options, each overwriting equal keys; X-B3-Sampled passed in options replaces the trace
        // value.
        Map<String, Object> map = new HashMap<>();
        map.putAll(getTraceMap());
        if (mListOptions != null && !mListOptions.isEmpty()) {
            map.putAll(mListOptions);
        }
        if (options != null && !options.isEmpty()) {
            map.putAll(options);
        }
        listDataLayer.setOptions(map);
        // The result is delivered to listener; force is passed to the layer unchanged.
        listDataLayer.retrieveDataAsync(listener, force);
    }

    /**
     * 获取列表数据（带对象化回调）
     */
    protected void list(ListDataLayer<T> listDataLayer, IListDataRetrieveListener<T> listener,
                        Map<String, Object> param, boolean force) {
        this.list(listDataLayer, listener, param, force, null);
    }

    /**
     * Every public list overload ends in the protected form using the default list layer.
     */
    public void list(IListDataRetrieveListener<T> listener,
                     Map<String, Object> param, boolean force) {
        this.list(listener, param, force, null);
    }

    /**
     * 获取列表数据（带对象化回调）
     */
    public void list(IListDataRetrieveListener<T> listener,
                     Map<String, Object> param, boolean force, Map<String, Object> options) {
        this.list(this.getDefaultListDataLayer(), listener, param, force, options);
    }

    /**
     * 获取列表数据
     */
    protected List<T> list(ListDataLayer<T> listDataLayer,
                           Map<String, Object> param, boolean force, Map<String, Object> options)
            throws DaoException {
        // Same steps as the listener form, but the list is returned from the layer directly and a
        // DaoException propagates to the caller.
        listDataLayer.reset();
        bindParam(listDataLayer.getDataLayer());
        listDataLayer.applyParam(param);
        Map<String, Object> map = new HashMap<>();
        map.putAll(getTraceMap());
        if (mListOptions != null && !mListOptions.isEmpty()) {
            map.putAll(mListOptions);
        }
        if (options != null && !options.isEmpty()) {
            map.putAll(options);
        }
        listDataLayer.setOptions(map);
        return listDataLayer.retrieveData(force);
    }

    /**
     * 获取列表数据
     */
    protected List<T> list(ListDataLayer<T> listDataLayer,
                           Map<String, Object> param, boolean force) throws DaoException {
        return this.list(listDataLayer, param, force, null);
    }

    /**
     * 获取列表数据
     */
    public List<T> list(Map<String, Object> param, boolean force)
            throws DaoException {
        return list(param, force, null);
    }

    /**
     * 获取列表数据
     */
    public List<T> list(Map<String, Object> param, boolean force, Map<String, Object> options)
            throws DaoException {
        return this.list(this.getDefaultListDataLayer(), param, force, options);
    }

    /**
     * 列表数据加载更多
     */
    public void nextPage(IListDataRetrieveListener<T> listener) {
        nextPage(listener, null);
    }

    /**
     * 列表数据加载更多
     */
    public void nextPage(IListDataRetrieveListener<T> listener, Map<String, Object> options) {
        this.nextPage(this.getDefaultListDataLayer(), listener, options);
    }

    /**
     * 列表数据加载更多
     */
    protected void nextPage(ListDataLayer<T> listDataLayer,
                            IListDataRetrieveListener<T> listener) {
        nextPage(listDataLayer, listener, null);
    }

    /**
     * 列表数据加载更多
     */
    protected void nextPage(ListDataLayer<T> listDataLayer,
                            IListDataRetrieveListener<T> listener, Map<String, Object> options) {
        // No reset, bindParam or applyParam here, so the layer's parameters from the earlier list
        // call are left as they are; only the options map is rebuilt with the same precedence as
        // list.
        Map<String, Object> map = new HashMap<>();
        map.putAll(getTraceMap());
        if (mListOptions != null && !mListOptions.isEmpty()) {
            map.putAll(mListOptions);
        }
        if (options != null && !options.isEmpty()) {
            map.putAll(options);
        }
        listDataLayer.setOptions(map);
        listDataLayer.nextPageAsync(listener);
    }

    /**
     * 获取列表数据页大小
     */
    protected int getListPageSize(ListDataLayer<T> listDataLayer) {
        // Comes from the layer's define, not from any request parameter.
        return listDataLayer.getDataSourceDefine().getPagesize();
    }

    /**
     * 获取列表数据页大小
     */
    protected int getListPageSize() {
        return this.getListPageSize(this.getDefaultListDataLayer());
    }

    /**
     * 本地搜索列表缓存，支持条件和分页
     */
    public List<T> searhListCache(String whereCondition, int page, int pageSize) {
        // Reads this API's list cache for the given condition, page and page size; each row comes
        // back as a map and becomes JSON text for a String entity, otherwise PojoConverter maps it
        // onto T.
        CacheProxyResult result = CacheProxyResult.listResultWithCondition(whereCondition, this.getApi(),
                true, page, pageSize, null);
        Class<T> entityClass = getEntityClass();
        List<T> resultList = new ArrayList<T>();
        while (result.next()) {
            Map<String, Object> mapResult = result.resultDictionary();
            if (null != entityClass && entityClass.getName().equals(STRING_TYPE)) {
                JSONObject jsonRet = null;
                try {
                    jsonRet = JsonUtils.map2jsonObj(mapResult);
                } catch (JSONException e) {
                    Logger.w(TAG, "searhListCache" + e.getMessage());
                }
                resultList.add((T) jsonRet.toString());
            } else {
                T obj = PojoConverter.map2pojo(mapResult, entityClass);
                resultList.add(obj);
            }
        }
        return resultList;
    }

    /**
     * 本地获取某栏位值
     */
    public String searchListField(String field, String whereCondition) {
        // Returns one field from the cached list rows matching the condition;
        // searchCountForListCache reuses it with count(*).
        return CacheProxyDb.instance().listResultFieldWithCondition(field, whereCondition, this.getApi(), true);
    }

    /**
     * 本地搜索列表缓存count
     */
    public int searchCountForListCache(String whereCondition) {
        String result = CacheProxyDb.instance().listResultFieldWithCondition("count(*)", whereCondition, this.getApi(), true);
        // An empty or null result counts as 0; otherwise the text is parsed, so "12" gives 12.
        return TextUtils.isEmpty(result) ? 0 : Integer.parseInt(result);
    }

    /**
     * 清除列表缓存
     */
    public void clearListCache() {
        // Removes this API's list cache through CacheProxyDb; the detail cache is cleared
        // separately by clearDetailCache.
        CacheProxyDb.instance().deleteListCache(this.getApi());
    }

    /**
     * 清除单个对象缓存
     */
    public void clearDetailCache() {
        CacheProxyDb.instance().deleteDetailCache(this.getApi());
    }

    /**
     * 获取单个对象缓存
     */
    public T getDetailCache(String key) {
        // Converts the cached detail JSON for key through getT, which gives null when nothing is
        // cached.
        String data = CacheProxyDb.instance().detailCache(key, this.getApi());
        return  getT(data);
    }

    /**
     * 获取多个对象缓存
     */
    public List<T> getDetailCacheList(List<String> keys) {
        // Each string goes through getT, so an empty entry becomes a null item while the result
        // keeps one item per returned string.
        List<String> data = CacheProxyDb.instance().detailCacheList(this.getApi(), keys);

        List<T> result = new ArrayList<>();
        for (String s : data) {
            result.add(getT(s));
        }
        return result;
    }

    /**
     * 获取单个对象缓存
     */
    public T getDetailCache(Map<String, Object> param) {
        // The lookup key is the request identifier, so param must give the same bound URI, and for
        // language-sensitive APIs the same language, as the request that filled the cache.
        String request = getDetailUniqueIdentifier(param);
        String data = CacheProxyDb.instance().detailCacheForRequest(request);
        return  getT(data);
    }

    private String getDetailUniqueIdentifier(Map<String, Object> param){
        Map<String, String> header = null;
        // For language-sensitive APIs the current accept-language value is passed as a header into
        // uniqueIdentifier, so the identifier can differ per language.
        if (this.getApi().languageSensitive) {
            header = new HashMap<>();
            header.put("AcceptLang", ClientResourceUtils.getAppMafAcceptLanguage());
        }

        // Binds param onto the default detail URI and lets HttpWrapper derive the identifier from
        // the bound map.
        ClientResource clientResource = new ClientResource(getDefaultDetailDefine().getApi());
        clientResource.bindArgument(param);
        return new HttpWrapper(clientResource.getURIBindMap()).uniqueIdentifier(null, header);
    }

    /**
     * Parses JSON into a map with the shared mapper, passes nested maps and lists of maps to
     * MapHelper, then converts the map to the entity class; empty input or an IOException gives
     * null.
     */
    private T getT(String data) {
        T t = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                ObjectMapper objectMapper = Json2Std.getObectMapper();
                Map map = objectMapper.readValue(data, Map.class);
                if (null != map && !map.isEmpty()) {
                    // Only values one level down are handed to MapHelper; top-level scalar values
                    // reach convertValue as parsed.
                    for (Object key : map.keySet()) {
                        Object value = map.get(key);
                        if (value instanceof Map) {
                            MapHelper.mapValueLongToString((Map<String, Object>) value);
                        } else if (value instanceof List) {
                            MapHelper.listMapValueLongToString((List<Map<String, Object>>) value);
                        }
                    }
                }
                t = objectMapper.convertValue(map, getEntityClass());
            } catch (IOException e) {
                Logger.w(TAG, "getCache:" + e.getMessage());
            }
        }

        return t;
    }

    /**
     * Overrides the inherited get so a plain call goes through the default detail layer with force
     * false.
     */
    @Override
    public T get(Map<String, Object> param) throws DaoException {
        return get(this.getDefaultDetailDataLayer(), param);
    }

    protected T get(DetailDataLayer<T> detailDataLayer, Map<String, Object> param)
            throws DaoException {
        return this.get(detailDataLayer, param, false);
    }

    public T get(Map<String, Object> param, boolean force)
            throws DaoException {
        return this.get(this.getDefaultDetailDataLayer(), param, force);
    }

    public T get(DetailDataLayer<T> detailDataLayer, Map<String, Object> param,
                 boolean force) throws DaoException {
        return this.get(detailDataLayer, param, force, null);
    }

    /**
     * 获取单个对象数据
     */
    public T get(Map<String, Object> param, boolean force, Map<String, Object> options) throws DaoException {
        return this.get(this.getDefaultDetailDataLayer(), param, force, options);
    }

    /**
     * 获取单个对象数据
     */
    protected T get(DetailDataLayer<T> detailDataLayer, Map<String, Object> param,
                    boolean force, Map<String, Object> options) throws DaoException {
        // Unlike list, the detail layer is not reset first; options merge as trace, then stored
        // detail options, then per-call options, later keys winning.
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param);
        Map<String, Object> map = new HashMap<>();
        map.putAll(getTraceMap());
        if (mDetailOptions != null && !mDetailOptions.isEmpty()) {
            map.putAll(mDetailOptions);
        }
        if (options != null && !options.isEmpty()) {
            map.putAll(options);
        }
        detailDataLayer.setOptions(map);
        // Returns the object from the layer; a DaoException propagates to the caller.
        return detailDataLayer.get(force);
    }

    /**
     * 从列表缓存获取数据
     */
    public T getFromListCache() {
        // Reads the list-cache row for this DAO's object id and converts it as searhListCache
        // does: JSON text for a String entity, otherwise a POJO.
        Class<T> entityClass = this.getEntityClass();
        CacheProxyResult result = CacheProxyResult.listRow(this.getObjId(), this
                .getApi(), null);
        Map<String, Object> mapResult = result.resultDictionary();
        Object obj;
        if (null != entityClass && entityClass.getName().equals(STRING_TYPE)) {
            JSONObject jsonRet = null;
            try {
                jsonRet = JsonUtils.map2jsonObj(mapResult);
            } catch (JSONException e) {
                Logger.w(TAG, "getFromListCache" + e.getMessage());
            }
            obj = jsonRet.toString();
        } else {
            obj = PojoConverter.map2pojo(mapResult, entityClass);
        }
        return (T) obj;
    }

    /**
     * 获取单个对象数据
     */
    public void get(IDataRetrieveListener listener, Map<String, Object> param, boolean force) {
        this.get(listener, param, force, null);
    }

    /**
     * 获取单个对象数据
     */
    public void get(IDataRetrieveListener listener, Map<String, Object> param, boolean force, Map<String, Object> options) {
        this.get(this.getDefaultDetailDataLayer(), listener, param, force, options);
    }

    /**
     * 获取单个对象数据
     */
    protected void get(DetailDataLayer<T> detailDataLayer,
                       IDataRetrieveListener listener, Map<String, Object> param,
                       boolean force) {
        this.get(detailDataLayer, listener, param, force, null);
    }

    /**
     * 获取单个对象数据
     */
    protected void get(DetailDataLayer<T> detailDataLayer,
                       IDataRetrieveListener listener, Map<String, Object> param,
                       boolean force, Map<String, Object> options) {
        // Same preparation as the synchronous detail get, but the result is delivered to listener.
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param);
        Map<String, Object> map = new HashMap<>();
        map.putAll(getTraceMap());
        if (mDetailOptions != null && !mDetailOptions.isEmpty()) {
            map.putAll(mDetailOptions);
        }
        if (options != null && !options.isEmpty()) {
            map.putAll(options);
        }
        detailDataLayer.setOptions(map);
        detailDataLayer.retrieveDataAsync(listener, force);
    }

    /**
     * Asks CacheProxyDb which cache table holds this API's data.
     */
    public String getCacheTableName() {
        return CacheProxyDb.instance().tableNameForApi(this.getApi());
    }

    /**
     * 设置列表拉取参数
     */
    @Deprecated
    public void setListOptions(ListDataLayer<T> listDataLayer, Map<String, Object> options) {
        // The layer argument is not used; the options apply to every later list and nextPage call
        // of this DAO, whatever layer it uses.
        this.mListOptions = options;
    }

    /**
     * 设置单条拉取参数
     */
    @Deprecated
    public void setDetailOptions(DetailDataLayer<T> detailDataLayer,
                                 Map<String, Object> options) {
        // The layer argument is not used; the options apply to every later detail get of this DAO.
        this.mDetailOptions = options;
    }

    /**
     * 设置列表拉取参数
     */
    @Deprecated
    public void setListOptions(Map<String, Object> options) {
        this.setListOptions(null, options);
    }

    /**
     * 设置单条拉取参数
     */
    @Deprecated
    public void setDetailOptions(Map<String, Object> options) {
        this.setDetailOptions(null, options);
    }

    /**
     * getSampled, getTraceId and getSpanId are read only on the first request; sampled true gives
     * X-B3-Sampled "1", false gives "0".
     */
    private Map<String, Object> getTraceMap() {
        if (null == mTraceMap) {
            mTraceMap = new HashMap<>();
            mTraceMap.put("X-B3-Sampled", getSampled() ? "1" : "0");
            mTraceMap.put("X-B3-TraceId", getTraceId());
            mTraceMap.put("X-B3-SpanId", getSpanId());
        }
        return mTraceMap;
    }

    /**
     * A non-empty list makes newListDefine add encryption to the list define; null by default.
     */
    public List<String> getEncrypt() {
        return null;
    }

    /**
     * 如果DB和APIID是一一对应的，那么返回db的信息
     */
    protected IDbInfo getSelfDbInfo() {
        // Returning info with both a module name and a db name makes getApiExtendInfo send this
        // API to that database.
        return null;
    }

    /**
     * 如果DB和APIID是一一对应的，那么扩展下面API取DbName，否则使用父类的扩展信息
     */
    @Override
    Map<String, Object> getApiExtendInfo() {
        // Both names must be non-empty: module im with db chat gives dbName im_chat; otherwise the
        // inherited extend info is used.
        if (null != getSelfDbInfo()) {
            String moduleName = getSelfDbInfo().getModuleName();
            String dbName = getSelfDbInfo().getDbName();
            if (!(TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(dbName))) {
                Map<String, Object> map = new HashMap<>();
                map.put("dbName", moduleName + "_" + dbName);
                return map;
            }
        }
        return super.getApiExtendInfo();
    }
}
