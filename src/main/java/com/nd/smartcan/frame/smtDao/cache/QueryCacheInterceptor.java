/*
 * Decides whether a request is answered from the local cache or from the network. When
 * request.network() is false, the cache is read first, and the chain runs only if nothing is
 * cached or if the cached entry is stale while the network is available. Requests flagged for the
 * network always go through the chain. getCacheData builds a DaoResponse from BusinessCache in
 * list or detail mode, but it reads the cache only when it is given a null response.
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.DaoUtils;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存查询拦截器
 */

public class QueryCacheInterceptor implements IDaoInterceptor {
    public QueryCacheInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DaoResponse intercept(IDaoChain pChain) throws ResourceException {
        DaoRequest request = pChain.request();
        DaoResponse response;
        if (!request.network()) {
            response = getCacheData(request, null);
            boolean netWorkOk = SdkEnvironment.isNetworkAvailable();
            // There are four cases here. With no cache entry, the request goes to the network. A
            // stale entry while offline is returned as it is. A stale entry while online is
            // refetched. A fresh entry is returned without any network call.
            if (response == null || (response.isCacheExpire() && netWorkOk)) {
                response = pChain.process(request);
                // Because the chain's response is normally non-null, this returns it untouched.
                // The cache is read here only if the chain returned null.
                response = getCacheData(request, response);
            }
        } else {
            response = pChain.process(request);
            response = getCacheData(request, response);
        }

        return response;
    }


    private DaoResponse getCacheData(DaoRequest pRequest, DaoResponse pResponse) {
        // Passing a non-null response skips every cache lookup.
        if (pResponse == null) {
            String tableName = DaoUtils.getTableName(pRequest.ns(), pRequest.name(), pRequest.languageSensitive());
            Context context = pRequest.context();
            String dbName = pRequest.extendInfo().get(CacheConstants.SELF_DB_NAME);

            BusinessCache cache = new BusinessCache(context, dbName);
            String requestStr = pRequest.extendInfo().get(CacheConstants.UNIQUE_KEY);
            int memberId = StringUtils.parseStringToInt(pRequest.extendInfo().get(CacheConstants.MEMBER_ID), 0);
            String cacheMode = pRequest.cacheMode();
            // A list entry is identified by request id, lastSeq, page, member id, name and ns.
            // pageSize is passed only to the row fetch.
            if (TextUtils.equals(cacheMode, CacheConstants.LIST_MODE)) {
                String lastSeq = CacheDbUtils.getLastSeq(pRequest);
                int page = StringUtils.parseStringToInt(pRequest.extendInfo().get(CacheConstants.kInfoFieldPage), 0);
                int pageSize = StringUtils.parseStringToInt(pRequest.extendInfo().get(CacheConstants.kInfoFieldPageSize), CacheConstants.DEFAULT_PAGE_SIZE);
                boolean existData = cache.existListRequest(requestStr, lastSeq, page, memberId, pRequest.name(), pRequest.ns());
                // When no list entry exists, pResponse stays null, and intercept falls back to the
                // network.
                if (existData) {
                    List<Map<String, Object>> listData = cache.getCacheListResult(tableName, requestStr, lastSeq, page, memberId, pageSize, pRequest.name(), pRequest.ns());
                    Map<String, Object> globalData = cache.getCacheGlobal(requestStr, lastSeq, page, memberId, pRequest.name(), pRequest.ns());
                    boolean isCacheExpire = cache.listRequestExpired(requestStr, lastSeq, page, memberId, pRequest.name(), pRequest.ns());
                    // The cached response carries the global data, the rows and the expiry flag
                    // that intercept checks.
                    pResponse = new DaoResponse.Builder().cacheGlobalData(globalData).cacheListData(listData).isCacheExpire(isCacheExpire).build();
                }
            } else if (TextUtils.equals(cacheMode, CacheConstants.DETAIL_MODE)) {
                boolean existData = cache.existDetailRequest(requestStr, pRequest.ns(), pRequest.name(), memberId);
                if (existData) {
                    List<Map<String, Object>> listData = new ArrayList<>();
                    // The detail lookup always uses the key "0", the same zero entity id that
                    // DaoCacheInterceptor stores.
                    Map<String, Object> result = cache.getCacheDetailResult(requestStr, pRequest.ns(), pRequest.name(), CacheConstants.DEFAULT_KEY, memberId);
                    // A missing detail row still produces a non-null response with an empty list.
                    // intercept therefore fetches again only when the entry is expired and the
                    // network is available.
                    if (result != null) {
                        listData.add(result);
                    }
                    boolean isCacheExpire = cache.detailRequestExpired(requestStr, pRequest.ns(), pRequest.name(), CacheConstants.DEFAULT_KEY, memberId);
                    pResponse = new DaoResponse.Builder().cacheListData(listData).isCacheExpire(isCacheExpire).build();
                }
            }

        }
        // For a null cache mode or any mode other than list or detail, this returns null, which
        // makes the cache-first path fetch from the network.
        return pResponse;
    }
}
