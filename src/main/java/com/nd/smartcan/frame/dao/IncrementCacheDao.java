/*
 * Incremental list DAO built on CacheDao, in which reads come from a local search data source and
 * syncing with the server is a separate, explicit step. triggerSynchronize runs a forced fetch
 * through the default list layer, and getTick reports whether a tick is stored for the same
 * request. list and nextPage page through one lazily built CacheProxySearchResultDataSource. The
 * inherited synchronous list variants only log an error and return null.
 */
package com.nd.smartcan.frame.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxySearchResultDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 增量通用列表DAO，增量DAO将本地缓存和服务器抽象为一种数据源
 * 其本身决定是使用缓存还是服务器
 *
 * @param <T>
 *            业务对象格式JSONObject or POJO
 */

public abstract class IncrementCacheDao<T> extends CacheDao<T> {
    protected CacheProxySearchResultDataSource mSearchDs = null;

    public IncrementCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 触发同步行为
     */
    public void triggerSynchronize(Map<String, Object> bindParam) throws DaoException {
        // Sets increment to 1 on the default list define before reset and parameter binding; the
        // final retrieveData passes true as its force flag.
        ListDataLayer<T> dl = getDefaultListDataLayer();
        dl.getDataSourceDefine().setIncrement(1);
        dl.reset();
        bindParam(dl.getDataLayer());
        dl.applyParam(bindParam);
        dl.retrieveData(true);
    }

    public boolean hadSynchronize(Map<String, Object> bindParam) {
        return getTick(bindParam) > 0;
    }

    /**
     * Derives the request key as the MD5 of the list API URI, bound with bindParam plus __count
     * set to the page size. It then reads the tick CacheProxyDb holds for that key and API. A
     * different bindParam or page size gives a different key and thus a different tick;
     * hadSynchronize treats any tick above zero as synced.
     */
    protected long getTick(Map<String, Object> bindParam) {
        ClientResource clientResource = new ClientResource(getDefaultListDefine().getApi());
        clientResource.bindArgument(bindParam);
        clientResource.bindArgument("__count", getDefaultListDefine().getPagesize());
        String uri = clientResource.getURIBindMap();
        String request = StringUtils.getMD5(uri.getBytes());

        String tick = CacheProxyDb.instance().tickForListRequest(request, getApi());
        return StringUtils.toLong(tick);
    }

    @Override
    public T get(Map<String, Object> bindParam) {
        return getFromListCache();
    }

    public T get() {
        return get(null);
    }

    @Override
    public void get(IDataRetrieveListener listener, Map<String, Object> bindParam, boolean isForce) {
        T data = get();
        listener.onCacheDataRetrieve(data, false);
        listener.done();
    }

    /**
     * Created once and reused, so nextPage continues from where the preceding list call left the
     * data source.
     */
    protected CacheProxySearchResultDataSource getSearchDataSource() {
        if (mSearchDs == null) {
            mSearchDs = new CacheProxySearchResultDataSource(this.getApi(), "", false);
        }

        return mSearchDs;
    }

    @Override
    public void list(final IListDataRetrieveListener<T> listener, Map<String, Object> bindParam, boolean isForce) {
        final CacheProxySearchResultDataSource ds = getSearchDataSource();
        ds.retrieveDataAsync(new ListDataLayer.InnerListListener<T>(listener, getEntityClass()), false);
    }

    @Override
    public void nextPage(final IListDataRetrieveListener<T> listener) {
        final CacheProxySearchResultDataSource ds = getSearchDataSource();
        ds.nextPageAsync(new ListDataLayer.InnerListListener<T>(listener, getEntityClass()));
    }

    @Override
    protected List<T> list(ListDataLayer<T> listDataLayer, Map<String, Object> bindParam, boolean isForce) {
        Logger.e(getClass(), "Should not call this function in incrementCacheDao.");
        return null;
    }

    @Override
    public List<T> list(Map<String, Object> bindParam, boolean isForce) {
        Logger.e(getClass(), "Should not call this function in incrementCacheDao.");
        return null;
    }
}
