/*
 * Holds named data sources in insertion order and passes calls on to them. Definitions given as
 * maps or JSON text are turned into concrete sources by makeDataSource; options and bound
 * arguments are pushed to every source; and retrieval runs on one source or all of them,
 * synchronously or asynchronously. Async retrieval works in one of two ways: it hands a listener
 * to each source and counts done callbacks down to a single allDone, or it runs the sources one
 * after another on the network executor and then fires a VoidBlock. Field lookups, cursor moves
 * and actions go to the named source's current result and fall back to defaults when the source or
 * its result is missing. Options and arguments reach only the sources present when they are
 * applied.
 */
package com.nd.smartcan.datalayer;

import android.view.View;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.cache.CacheProxyDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxyFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyIncrementDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxySearchResultDataSource;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A set of named data sources read together. A source is given as an object or as a definition
 * (type cacheProxy, cacheSearch, incrementCache, listMap, db or combine, with the keys of
 * DataSourceConst); arguments bound to the layer reach every source.
 */
public class DataLayerBase implements IDataLayer {

    private static final String TAG = "DataLayerBase";

    /**
     * LinkedHashMap keeps insertion order, so batch retrieval, next and the result map follow the
     * order in which sources were added. Adding a name again replaces the old source but keeps its
     * original position.
     */
    private final Map<String, IDataSource> mSources = new LinkedHashMap<String, IDataSource>();

    // ---- sources ----

    @Override
    public void addDataSource(String dsName, IDataSource ds) {
        mSources.put(dsName, ds);
    }

    @Override
    public void addDataSource(String dsName, Map<String, Object> options) {
        // A null definition or type gives no source; the name is then left as it was, so any
        // earlier source under it is kept.
        IDataSource ds = makeDataSource(options);
        if (ds == null) {
            Logger.w(TAG, "addDataSource: no source can be made for " + dsName);
            return;
        }
        ds.setRawDefine(options);
        mSources.put(dsName, ds);
    }

    @Override
    public void addDataSource(Map<String, Map<String, Object>> options) {
        if (options != null) {
            for (Map.Entry<String, Map<String, Object>> e : options.entrySet()) {
                // Each entry goes through the single-name overload, so a definition that yields no
                // source is only logged and skipped.
                addDataSource(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public IDataSource dataSourceForName(String name) {
        return mSources.get(name);
    }

    @SuppressWarnings("unchecked")
    private IDataSource makeDataSource(Map<String, Object> def) {
        if (def == null) {
            return null;
        }
        // A missing type defaults to a cache proxy source, and any unrecognised type also reaches
        // the final branch, which builds a cache proxy.
        String type = MapHelper.getStringValueByKey(def, "type", DataSourceConst.kTypeCacheProxy);
        IDataSource ds;
        if (DataSourceConst.kTypeList.equals(type)) {
            Object data = def.get("data");
            // Data that is not a list gives an empty list; a list is handed to the source as it
            // is, with no copy made here.
            ds = new ListMapDataSource(data instanceof List ? (List<Map<String, Object>>) data
                    : new ArrayList<Map<String, Object>>(), true);
        } else if (DataSourceConst.kTypeDb.equals(type)) {
            ds = new DbDataSource(MapHelper.getStringValueByKey(def, DataSourceConst.kDbParamNameSql, ""));
        } else if (DataSourceConst.kTypeCombine.equals(type)) {
            // Combine parts are built recursively from the maps under data. Non-map entries and
            // parts that cannot be made are dropped, and each part gets its page size, alias and
            // action settings from its own definition.
            List<IDataSource> parts = new ArrayList<IDataSource>();
            Object list = def.get("data");
            if (list instanceof List) {
                for (Object o : (List<Object>) list) {
                    IDataSource part = o instanceof Map ? makeDataSource((Map<String, Object>) o) : null;
                    if (part != null) {
                        parts.add(part);
                    }
                }
            }
            ds = new CombineDataSource(parts);
        } else if (DataSourceConst.kTypeCacheSearch.equals(type)) {
            ds = new CacheProxySearchResultDataSource(api(def), MapHelper.getStringValueByKey(def, "wc", ""), true);
        } else {
            CacheProxyDataSource cpds = new CacheProxyDataSource(makeCacheProxy(def));
            // The increment wrapper is chosen either by the incrementCache type or by increment=1
            // on any type that reaches this branch; for example, type cacheProxy with increment 1
            // is also wrapped.
            boolean increment = DataSourceConst.kTypeIncrementCache.equals(type)
                    || MapHelper.getIntValueByKey(def, "increment", 0) == 1;
            ds = increment ? new CacheProxyIncrementDataSource(cpds, api(def)) : cpds;
        }
        // The page size keeps the source's own default when the definition names none.
        ds.setPageSize(MapHelper.getIntValueByKey(def, DataSourceConst.kParamNamePageSize, ds.getPageSize()));
        // The last-page rule defaults to the less-than-page-size condition.
        ds.setLastPageCondition(MapHelper.getIntValueByKey(def, DataSourceConst.kParamNameLastPageCondition,
                DataSourceConst.kParamNameLastPageConditionLessThanPageSize));
        Object alias = def.get(DataSourceConst.kParamNameAlias);
        // Alias and action-field values are applied only when they are maps; any other value is
        // ignored. Entry types are not checked.
        if (alias instanceof Map) {
            ds.setAlias((Map<String, String>) alias);
        }
        Object action = def.get(DataSourceConst.kParamNameActionField);
        if (action instanceof Map) {
            ds.setActionField((Map<String, String>) action);
        }
        return ds;
    }

    @SuppressWarnings("unchecked")
    private static Api api(Map<String, Object> def) {
        // Without an api id the source gets a default Api. Otherwise, namespace and name default
        // to empty text, language sensitivity is true only for a Boolean TRUE (the string "true"
        // counts as false), and extend info is kept only when it is a map.
        Map<String, Object> apiId = MapHelper.getMapByKey(def, DataSourceConst.kCacheProxyParamNameApiId);
        if (apiId == null) {
            return new Api();
        }
        Object extend = apiId.get(DataSourceConst.kCacheProxyParamNameApiIdExtendInfo);
        return new Api(MapHelper.getStringValueByKey(apiId, DataSourceConst.kCacheProxyParamNameApiIdNameSpace, ""),
                MapHelper.getStringValueByKey(apiId, DataSourceConst.kCacheProxyParamNameApiIdName, ""),
                Boolean.TRUE.equals(apiId.get(DataSourceConst.kCacheProxyParamNameApiIdLanguageSensitive)),
                extend instanceof Map ? (Map<String, Object>) extend : null);
    }

    private static CacheProxy makeCacheProxy(Map<String, Object> def) {
        String url = MapHelper.getStringValueByKey(def, DataSourceConst.kCacheProxyParamNameApi, "");
        // The wrapper gets the api URL, which is empty text when the definition has none.
        HttpWrapper client = new HttpWrapper(url);
        String parser = MapHelper.getStringValueByKey(def, DataSourceConst.kCacheProxyParamNameJsParser, null);
        Api api = api(def);
        // A mode equal to the detail constant picks the detail request builder; any other or
        // missing mode picks the list builder. Both receive the same client, Api and parser, and
        // the parser may be null.
        CacheProxy cp = DataSourceConst.kCacheProxyParamNameModeDetail.equals(
                MapHelper.getStringValueByKey(def, DataSourceConst.kCacheProxyParamNameMode, ""))
                ? CacheProxyFactory.initDetailRequestWithHttpWrapper(client, api, parser)
                : CacheProxyFactory.initListRequestWithHttpWrapper(client, api, parser);
        // Expire is 0 when the definition has none.
        cp.setExpire(MapHelper.getIntValueByKey(def, DataSourceConst.kCacheProxyParamNameExpire, 0));
        Map<String, Object> response = MapHelper.getMapByKey(def, DataSourceConst.kCacheProxyParamNameResponseField);
        // Key and sort fields are set only when the response-field map exists; a field missing
        // inside that map becomes empty text.
        if (response != null) {
            cp.setKeyField(MapHelper.getStringValueByKey(response, DataSourceConst.kCacheProxyParamNameResponseFieldKey, ""));
            cp.setSortField(MapHelper.getStringValueByKey(response, DataSourceConst.kCacheProxyParamNameResponseFieldSort, ""));
        }
        return cp;
    }

    // ---- arguments and options ----

    @Override
    public void setOptions(Map<String, Object> options) {
        // The same options map is given to each source present now; sources added later do not
        // receive it.
        for (IDataSource ds : mSources.values()) {
            ds.setOptions(options);
        }
    }

    @Override
    public void applyParam(Map<String, Object> param) {
        // A null map is dropped here, whereas setOptions passes null on to each source.
        if (param == null) {
            return;
        }
        for (IDataSource ds : mSources.values()) {
            ds.applyParam(param);
        }
    }

    @Override
    public void bindParam(String paramName, Object value) {
        for (IDataSource ds : mSources.values()) {
            // Every current source receives the same name and value.
            ds.bindArgument(paramName, value);
        }
    }

    @Override
    public void bindData(String dsName, Map<String, String> param, String... keyNames) {
        // An unknown source name is ignored without notice.
        IDataSource ds = mSources.get(dsName);
        if (ds != null) {
            ds.bindData(param, keyNames);
        }
    }

    @Override
    public boolean reset() {
        for (IDataSource ds : mSources.values()) {
            ds.reset();
        }
        // This returns true even when there are no sources.
        return true;
    }

    @Override
    public boolean reset(String dsName) {
        IDataSource ds = mSources.get(dsName);
        if (ds == null) {
            // It is false only when no source has that name.
            return false;
        }
        ds.reset();
        return true;
    }

    // ---- retrieving ----

    @Override
    public IDataResult retrieveData(String dsName, boolean cacheFirst) throws SdkException {
        IDataSource ds = mSources.get(dsName);
        if (ds == null) {
            // An unknown name is reported as an SdkException with CACHE_NOT_RESULT.
            throw new SdkException(SdkException.CACHE_NOT_RESULT, "no data source " + dsName);
        }
        return ds.retrieveData(cacheFirst);
    }

    @Override
    public Map<String, IDataResult> retrieveData(boolean cacheFirst) throws SdkException {
        Map<String, IDataResult> results = new LinkedHashMap<String, IDataResult>();
        for (Map.Entry<String, IDataSource> e : mSources.entrySet()) {
            // Sources are read in order. The first SdkException ends the loop and propagates, so
            // no partial map is returned.
            results.put(e.getKey(), e.getValue().retrieveData(cacheFirst));
        }
        return results;
    }

    @Override
    public void retrieveData() {
        try {
            // Errors are only logged, and the results are discarded.
            retrieveData(false);
        } catch (SdkException e) {
            Logger.w(TAG, "retrieveData: " + e.getMessage());
        }
    }

    @Override
    public void retrieveDataAsync(IDataSource ds, IDataLayerRetrieveListener completion, boolean retrieveAll) {
        // A single source still goes through the countdown path, so allDone follows that source's
        // done.
        retrieveAsync(Arrays.asList(ds), completion, retrieveAll);
    }

    @Override
    public void retrieveDataAsyncByDsName(String dsName, IDataLayerRetrieveListener completion, boolean retrieveAll) {
        IDataSource ds = mSources.get(dsName);
        if (ds == null) {
            // For an unknown name, allDone is still signalled, so a caller waiting on it is not
            // left waiting; done is not called.
            if (completion != null) {
                completion.allDone();
            }
            return;
        }
        retrieveDataAsync(ds, completion, retrieveAll);
    }

    @Override
    public void retrieveDataAsync(IDataLayerRetrieveListener completion, boolean retrieveAll) {
        // A snapshot of the sources is taken, so sources added during retrieval do not change what
        // is read.
        retrieveAsync(new ArrayList<IDataSource>(mSources.values()), completion, retrieveAll);
    }

    @Override
    public void retrieveDataAsync(VoidBlock completion) {
        retrieveDataAsync(new ArrayList<IDataSource>(mSources.values()), completion);
    }

    @Override
    public void retrieveDataAsync(List<IDataSource> ds, final VoidBlock completion) {
        // The caller's list is copied, so later changes to it do not affect the background run.
        final List<IDataSource> sources = new ArrayList<IDataSource>(ds);
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The sources are read one after another in one background task. A failing source
                // is logged and the others still run, and the completion fires after all of them,
                // even if every one failed.
                for (IDataSource source : sources) {
                    try {
                        source.retrieveData(false);
                    } catch (SdkException e) {
                        Logger.w(TAG, "retrieveDataAsync: " + e.getMessage());
                    }
                }
                if (completion != null) {
                    // triggerBlock runs on the executor's thread, not on the caller's.
                    completion.triggerBlock();
                }
            }
        });
    }

    /** Each source reports to the listener; allDone follows the last source's done. */
    private void retrieveAsync(List<IDataSource> sources, final IDataLayerRetrieveListener listener,
                               boolean retrieveAll) {
        // With no sources, allDone is called at once on the caller's thread.
        if (sources.isEmpty()) {
            if (listener != null) {
                listener.allDone();
            }
            return;
        }
        // One atomic countdown is shared by all per-source callbacks, so done calls from different
        // threads are counted correctly. For example, with 3 sources the third done takes it from
        // 1 to 0 and fires allDone once.
        final AtomicInteger left = new AtomicInteger(sources.size());
        for (IDataSource ds : sources) {
            ds.retrieveDataAsync(new IDataSource.IDataSourceRetrieveListener() {
                @Override
                public void onServerDataRetrieve(IDataSource data, IDataResult result, SdkException e) {
                    if (listener != null) {
                        listener.onServerDataRetrieve(data, result, e);
                    }
                }

                @Override
                public void onCacheDataRetrieve(IDataSource data, IDataResult result, boolean cacheExpire,
                                                SdkException e) {
                    if (listener != null) {
                        listener.onCacheDataRetrieve(data, result, cacheExpire, e);
                    }
                }

                @Override
                public void done(IDataSource data) {
                    // Without a listener there is nothing to report, so the countdown is skipped
                    // too.
                    if (listener != null) {
                        listener.done(data);
                        if (left.decrementAndGet() == 0) {
                            listener.allDone();
                        }
                    }
                }
            }, retrieveAll);
        }
    }

    // ---- the current records ----

    private IDataResult resultOf(String dsName) {
        IDataSource ds = mSources.get(dsName);
        // This is null when the source is unknown or has no result yet, and the field methods
        // below then return their defaults.
        return ds == null ? null : ds.result();
    }

    @Override
    public String nameForField(String inDsName, String inField) {
        IDataResult r = resultOf(inDsName);
        // Without a result, the field name is returned unchanged.
        return r == null ? inField : r.nameForField(inField);
    }

    @Override
    public String valueForField(String inDsName, String inField) {
        // The default is empty text, not null.
        return valueForField(inDsName, inField, "");
    }

    @Override
    public String valueForField(String inDsName, String inField, String defaultValue) {
        IDataResult r = resultOf(inDsName);
        return r == null ? defaultValue : r.stringForField(inField, defaultValue);
    }

    @Override
    public int valueForFieldForInt(String inDsName, String inField) {
        // The default is 0.
        return valueForFieldForInt(inDsName, inField, 0);
    }

    @Override
    public int valueForFieldForInt(String inDsName, String inField, int defaultValue) {
        IDataResult r = resultOf(inDsName);
        return r == null ? defaultValue : r.intForField(inField, defaultValue);
    }

    /** The field's path: the source and the field name it stands for. */
    @Override
    public List<String> pathForField(String inDsName, String inField) {
        // It always has two entries: the source name, then whatever nameForField gives, which is
        // inField itself when the source has no result.
        return Arrays.asList(inDsName, nameForField(inDsName, inField));
    }

    @Override
    public IActionInterface actionForField(String dsName, String fieldName, Object param) {
        IDataResult r = resultOf(dsName);
        return r == null ? null : r.actionForField(fieldName, param);
    }

    /** This layer makes no views. */
    @Override
    public View viewForField(String dsName, String fieldName) {
        return null;
    }

    @Override
    public boolean next() {
        // |= is used instead of || so that next(name) runs on every source rather than stopping
        // after the first one that advances.
        boolean any = false;
        for (String name : mSources.keySet()) {
            any |= next(name);
        }
        return any;
    }

    @Override
    public boolean next(String dsName) {
        IDataResult r = resultOf(dsName);
        // This is false when there is no result or the result could not move on.
        return r != null && r.next();
    }

    @Override
    public boolean moveToPosition(String dsName, int position) {
        IDataResult r = resultOf(dsName);
        // The position must lie within 0..count-1; for example, with 5 records, 4 is the last
        // allowed and 5 is rejected without moving.
        if (r == null || position < 0 || position >= r.count()) {
            return false;
        }
        r.moveTo(position);
        return true;
    }

    @Override
    public boolean moveToPosition(int position) {
        boolean any = false;
        for (String name : mSources.keySet()) {
            // The same position is tried on every source; the result is true if at least one could
            // move.
            any |= moveToPosition(name, position);
        }
        return any;
    }

    /** Whether every source holds a result. */
    @Override
    public boolean isReady() {
        for (IDataSource ds : mSources.values()) {
            if (ds.result() == null) {
                return false;
            }
        }
        // With no sources the loop passes without a check, and this line makes an empty layer
        // count as not ready.
        return !mSources.isEmpty();
    }

    // ---- definitions ----

    /** A JSON object that maps each source name to its definition. */
    @Override
    @SuppressWarnings("unchecked")
    public boolean makeDataLayer(String json) {
        // Each top-level entry defines one source, and entries whose value is not a JSON object
        // are skipped. The result is true for any JSON object, even if no source was added.
        Json2Std std = new Json2Std(json);
        if (!std.isMap()) {
            return false;
        }
        for (Map.Entry<String, Object> e : std.getResultMap().entrySet()) {
            if (e.getValue() instanceof Map) {
                addDataSource(e.getKey(), (Map<String, Object>) e.getValue());
            }
        }
        return true;
    }

    @Override
    public boolean makeDataLayer(InputStream stream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reading stops when read returns no bytes. The stream is not closed here, so the
            // caller keeps ownership of it.
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever their source.
            return makeDataLayer(out.toString("UTF-8"));
        } catch (IOException e) {
            Logger.w(TAG, "makeDataLayer: " + e.getMessage());
            return false;
        }
    }
}
