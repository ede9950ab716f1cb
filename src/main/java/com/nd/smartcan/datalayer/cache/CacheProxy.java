package com.nd.smartcan.datalayer.cache;

import android.net.Uri;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A REST api read through the cache: a list (paged) or a detail result is served from the cache
 * database while it is fresh, fetched from the server otherwise, and each server result is stored
 * for the next time. The url of the api is a template whose ${name} parts take the bound
 * arguments and the paging values (__page, __start, __count, __lastseq, __timestamp).
 * Subclasses say how a response is read.
 */
public abstract class CacheProxy implements Cloneable {

    private static final String TAG = "CacheProxy";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)\\}");
    private static final Executor REFRESH_EXECUTOR = Executors.newSingleThreadExecutor();

    /** Gets the result of a request that ran in the background. */
    public interface CacheProxyCallBackResult {
        void CallBackResult(CacheProxyResult result);
    }

    /** A piece of work that tells whether it succeeded. */
    public interface VoidBlock {
        boolean block();
    }

    protected HttpWrapper mHttpClient;
    /** The response of the last server request, when it was a JSON object. */
    protected Map<String, Object> mResponseJson;
    private Api mApi;
    private CacheMode mCacheMode = CacheMode.listCache;
    private Map<String, Object> mArguments = new LinkedHashMap<String, Object>();
    private final Map<String, String> mOptionalParams = new HashMap<String, String>();
    private Map<String, Object> mOptions;
    private int mExpire;
    private String mKeyField = "";
    private String mSortField = "";
    private int mPage;
    private int mPageSize = 20;
    private String mLastSeq = "";
    private boolean mForceRequest;
    private String mParamNamePage;
    private String mParamNamePageSize;
    private String mParamNameLastSeq;

    public void init(HttpWrapper httpClient, Api api) {
        mHttpClient = httpClient;
        mApi = api;
    }

    public HttpWrapper httpClient() {
        return mHttpClient;
    }

    void setCacheMode(CacheMode mode) {
        mCacheMode = mode;
    }

    CacheMode getCacheMode() {
        return mCacheMode;
    }

    public String getApiNs() {
        return mApi == null ? "" : mApi.ns;
    }

    public String getApiName() {
        return mApi == null ? "" : mApi.name;
    }

    public void setOptionalParam(String name, String value) {
        mOptionalParams.put(name, value);
    }

    public String getOptionalParam(String name) {
        return mOptionalParams.get(name);
    }

    /** Binds ${name} of the url. */
    public void bindArgument(String name, Object value) {
        mArguments.put(name, value);
    }

    /** Options of the request; string values are sent as headers. */
    public void setOptions(Map<String, Object> options) {
        mOptions = options;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public void clearOptions() {
        mOptions = null;
    }

    /** Seconds a result stays fresh. */
    public void setExpire(int seconds) {
        mExpire = seconds;
    }

    public void setKeyField(String keyField) {
        mKeyField = keyField == null ? "" : keyField;
    }

    public void setSortField(String sortField) {
        mSortField = sortField == null ? "" : sortField;
    }

    public void setApiParamNameForPage(String name) {
        mParamNamePage = name;
    }

    public void setApiParamNameForPageSize(String name) {
        mParamNamePageSize = name;
    }

    public void setApiParamNameForLastSeq(String name) {
        mParamNameLastSeq = name;
    }

    /** Page 0 follows no row: a layer read again from its start drops the last seq of its last read. */
    public void setPage(int page) {
        mPage = Math.max(page, 0);
        if (mPage == 0) {
            mLastSeq = "";
        }
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void nextPage() {
        mPage++;
    }

    public void setNextPageWithLastSeq(String lastSeq) {
        mLastSeq = lastSeq == null ? "" : lastSeq;
    }

    /** true: ask the server even when the cache is fresh. */
    public void setForceRequest(boolean force) {
        mForceRequest = force;
    }

    // ---- how a response is read ----

    protected abstract List<Object> getListDataFromResponse();

    protected abstract Map<String, Object> getListGlobalFromResponse();

    protected abstract String getDetailFromResponse();

    protected abstract String getErrorMsgFromResponse();

    protected abstract long getResponseTick();

    /** Keys of the rows the server deleted, a comma list. */
    protected abstract String getDeletedFromResponse();

    // ---- requests ----

    private Map<String, Object> pagingArguments() {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("__page", mPage);
        args.put("__start", mPage * mPageSize);
        args.put("__count", mPageSize);
        args.put("__lastseq", mLastSeq);
        return args;
    }

    private static String bind(String template, Map<String, Object> args) {
        if (template == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = args.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private Map<String, String> keyHeaders() {
        if (mApi == null || !mApi.languageSensitive) {
            return null;
        }
        Map<String, String> header = new HashMap<String, String>();
        header.put("AcceptLang", ClientResourceUtils.getAppMafAcceptLanguage());
        return header;
    }

    /**
     * The key of this request in the cache: the url with the arguments (and, for a list, the page
     * size) bound, which stays the same from page to page.
     */
    String requestKey() {
        Map<String, Object> args = new HashMap<String, Object>(mArguments);
        if (mCacheMode == CacheMode.listCache) {
            args.put("__count", mPageSize);
        }
        return new HttpWrapper(bind(mHttpClient.getUrl(), args)).uniqueIdentifier(null, keyHeaders());
    }

    /** The cached result of the request, or null when it is not cached. */
    public CacheProxyResult getCacheResult() {
        String request = requestKey();
        CacheProxyDb db = CacheProxyDb.instance();
        CacheProxyResult result;
        boolean expired;
        if (mCacheMode == CacheMode.listCache) {
            if (!db.existListRequest(request, mApi, mLastSeq, mPage)) {
                return null;
            }
            result = CacheProxyResult.listResultWithRequestUnLock(request, mApi, mLastSeq, mPage, mPageSize, db);
            expired = db.listRequestExpired(request, mApi, mLastSeq, mPage);
        } else {
            String data = db.detailCacheForRequestUnLock(request, mApi);
            if (data == null || data.length() == 0) {
                return null;
            }
            result = CacheProxyResult.detailResultWithRequestUnLock(request, mApi, db);
            expired = db.detailRequestExpired(request);
        }
        result.mRequestStat = expired ? CacheProxyResult.RequestStat.useCacheNeedRefresh
                : CacheProxyResult.RequestStat.useCache;
        return result;
    }

    /** Asks the server and stores its answer in the cache. */
    public CacheProxyResult getServerResult() {
        String request = requestKey();
        Map<String, Object> args = new HashMap<String, Object>(mArguments);
        args.putAll(pagingArguments());
        String url = bind(mHttpClient.getUrl(), args);
        if (mCacheMode == CacheMode.listCache) {
            url = appendParam(url, mParamNamePage, String.valueOf(mPage));
            url = appendParam(url, mParamNamePageSize, String.valueOf(mPageSize));
            url = appendParam(url, mParamNameLastSeq, mLastSeq);
        }
        HttpWrapper client = newClient(url);
        client.get();
        if (client.isError()) {
            return failure(client.getException());
        }
        HttpWrapper template = mHttpClient;
        mHttpClient = client;
        try {
            mResponseJson = client.getRetrievedJson();
            return storeServerResult(request, false);
        } finally {
            mHttpClient = template;
        }
    }

    /** A request to url with the headers of the api's client and the string options. */
    private HttpWrapper newClient(String url) {
        HttpWrapper client = new HttpWrapper(url);
        for (Map.Entry<String, String> e : mHttpClient.getHeaders().entrySet()) {
            client.addHeader(e.getKey(), e.getValue());
        }
        if (mOptions != null) {
            for (Map.Entry<String, Object> e : mOptions.entrySet()) {
                if (e.getValue() instanceof String) {
                    client.addHeader(e.getKey(), (String) e.getValue());
                }
            }
        }
        return client;
    }

    private static String appendParam(String url, String name, String value) {
        if (name == null || name.length() == 0 || value == null) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + Uri.encode(name) + "=" + Uri.encode(value);
    }

    private CacheProxyResult storeServerResult(String request, boolean increment) {
        CacheProxyDb db = CacheProxyDb.instance();
        long tick = getResponseTick();
        if (mCacheMode == CacheMode.detailCache) {
            String data = getDetailFromResponse();
            String key = "0";
            if (mKeyField.length() > 0 && mResponseJson != null && mResponseJson.get(mKeyField) != null) {
                key = mResponseJson.get(mKeyField).toString();
            }
            db.updateDetailCache(request, mApi, key, data, mExpire, tick);
            CacheProxyResult result = CacheProxyResult.detailResultWithData(data);
            result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;
            return result;
        }
        List<Object> list = getListDataFromResponse();
        Map<String, Object> global = getListGlobalFromResponse();
        String deleted = getDeletedFromResponse();
        if (deleted != null && deleted.length() > 0) {
            db.deleteListCache(deleted, request, mApi);
        }
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("page", mPage);
        info.put("pageSize", mPageSize);
        info.put("lastSeq", mLastSeq);
        info.put("tick", tick);
        info.put("expire", mExpire);
        info.put("keyField", mKeyField);
        info.put("sortField", mSortField);
        info.put("incrementMode", increment);
        db.updateListCache(request, mApi, list, global, info);
        CacheProxyResult result = CacheProxyResult.listResultWithRequestUnLock(request, mApi, mLastSeq, mPage,
                mPageSize, db);
        result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;
        return result;
    }

    private CacheProxyResult failure(ResourceException e) {
        int code = e == null || e.getStatus() == null ? 0 : e.getStatus().getCode();
        CacheProxyResult.RequestStat stat;
        if (code == 401) {
            stat = CacheProxyResult.RequestStat.needLogin;
        } else if (code == 403) {
            stat = CacheProxyResult.RequestStat.permissionDeny;
        } else if (code == 409) {
            stat = CacheProxyResult.RequestStat.kickOut;
        } else if (code >= 500) {
            stat = CacheProxyResult.RequestStat.serverFailed;
        } else if (code >= 400) {
            stat = CacheProxyResult.RequestStat.requestFailed;
        } else {
            stat = CacheProxyResult.RequestStat.connectFailed;
        }
        Logger.w(TAG, getApiNs() + "." + getApiName() + " failed: " + stat + " " + (e == null ? "" : e.getMessage()));
        return CacheProxyResult.resultWithStat(stat, e == null ? "" : e.getMessage(), e);
    }

    /**
     * The cached result while it is fresh (unless a request is forced); otherwise the server's.
     * An expired cached result is returned at once when refreshBlock is given, and refreshBlock
     * then gets the server's result from a background thread, which sends a copy of this request
     * as it stands now, so that the caller may go on to another page or request meanwhile.
     */
    public CacheProxyResult sendRequestWithRefreshCallBack(final CacheProxyCallBackResult refreshBlock) {
        if (!mForceRequest) {
            CacheProxyResult cached = getCacheResult();
            if (cached != null && cached.getRequestStat() == CacheProxyResult.RequestStat.useCache) {
                return cached;
            }
            if (cached != null && refreshBlock != null) {
                final CacheProxy request = copy();
                REFRESH_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        refreshBlock.CallBackResult(request.getServerResult());
                    }
                });
                return cached;
            }
        }
        return getServerResult();
    }

    /** This request with its own client, paging and arguments, for another thread to send. */
    private CacheProxy copy() {
        try {
            CacheProxy copy = (CacheProxy) clone();
            copy.mArguments = new LinkedHashMap<String, Object>(mArguments);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the server for what changed since the tick of the cached list (__timestamp) and merges
     * it into the cache. Finished when the server sends less than a page.
     */
    public CacheProxyResult sendIncrementRequest() {
        String request = requestKey();
        CacheProxyDb db = CacheProxyDb.instance();
        if (mForceRequest) {
            db.updateTickforListRequest(0, request, mApi);
        }
        long tick = 0;
        try {
            tick = Long.parseLong(db.tickForListRequest(request, mApi));
        } catch (NumberFormatException ignored) {
            // no tick yet: everything
        }
        bindArgument("__timestamp", tick);
        int page = mPage;
        mPage = 0;
        String lastSeq = mLastSeq;
        mLastSeq = "";
        try {
            CacheProxyResult server = getIncrementPage(request);
            if (server.getRequestStat() != CacheProxyResult.RequestStat.requestSuccess) {
                return server;
            }
            boolean finished = server.count() < mPageSize;
            if (finished) {
                db.updateTickforListRequest(getResponseTick(), request, mApi);
                db.updateExpireforListRequest(mExpire, request, mApi);
            }
            Map<String, Object> global = db.globalVarForListRequestUnlock(request, mApi, "", 0);
            CacheProxyResult result = CacheProxyResult.listResultWithData(
                    db.listResultWithCondition(null, mApi, true, 0, 0),
                    global == null ? new HashMap<String, Object>() : global, 0);
            result.mRequestStat = finished ? CacheProxyResult.RequestStat.incrementFinish
                    : CacheProxyResult.RequestStat.incrementNotFinish;
            return result;
        } finally {
            mPage = page;
            mLastSeq = lastSeq;
        }
    }

    private CacheProxyResult getIncrementPage(String request) {
        Map<String, Object> args = new HashMap<String, Object>(mArguments);
        args.putAll(pagingArguments());
        HttpWrapper client = newClient(bind(mHttpClient.getUrl(), args));
        client.get();
        if (client.isError()) {
            return failure(client.getException());
        }
        HttpWrapper template = mHttpClient;
        mHttpClient = client;
        try {
            mResponseJson = client.getRetrievedJson();
            List<Object> list = getListDataFromResponse();
            storeServerResult(request, true);
            CacheProxyResult result = CacheProxyResult.listResultWithData(toRows(list),
                    new HashMap<String, Object>(), 0);
            result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;
            return result;
        } finally {
            mHttpClient = template;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> toRows(List<Object> list) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Map) {
                    rows.add((Map<String, Object>) o);
                }
            }
        }
        return rows;
    }
}
