/*
 * Runs the rest of the chain first, then stores the response it got in a BusinessCache table and
 * returns that response unchanged. Request settings from extendInfo, together with the response's
 * tick, rows, global data and delete keys, are packed into an info map keyed by CacheConstants.
 * Encrypted header names go into encryptMap, and the table name is built from ns, name and
 * language sensitivity. The save runs on the call's own executor when the call asks for
 * asynchronous saving, and inline otherwise; its result is only logged.
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.DaoUtils;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据请求返回后，进行缓存拦截器
 */

public final class DaoCacheInterceptor implements IDaoInterceptor {

    public DaoCacheInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DaoResponse intercept(IDaoChain pChain) throws ResourceException {
        final DaoRequest request = pChain.request();
        // The cache write happens only after process returns. If process throws, the exception
        // propagates and nothing is saved.
        final DaoResponse response = pChain.process(request);

        // A missing or unparsable member id falls back to 0.
        int memberId = StringUtils.parseStringToInt(request.extendInfo().get(CacheConstants.MEMBER_ID), 0);
        // entityId is always 0 here, and that value is stored under ENTITY_ID.
        int entityId = 0;
        long tick = response.getResponseTick();
        // Boolean.valueOf(String) is true only for "true" in any letter case. A null value or any
        // other text gives false.
        boolean shouldUpdateTick = Boolean.valueOf(request.extendInfo().get(CacheConstants.SHOULD_UPDATE_TICK));
        boolean shouldUpdateExpire = Boolean.valueOf(request.extendInfo().get(CacheConstants.SHOULD_UPDATE_EXPIRE));
        int expire = request.expireSecond();
        String cacheMode = request.cacheMode();
        int page = StringUtils.parseStringToInt(request.extendInfo().get(CacheConstants.kInfoFieldPage), 0);
        int pageSize = StringUtils.parseStringToInt(request.extendInfo().get(CacheConstants.kInfoFieldPageSize), CacheConstants.DEFAULT_PAGE_SIZE);
        String lastSeq = CacheDbUtils.getLastSeq(request);
        boolean incrementMode = Boolean.valueOf(request.extendInfo().get(CacheConstants.kInfoFieldIncrementMode));
        String keyField = request.extendInfo().get(CacheConstants.kInfoFieldKeyField);
        String sortField = request.extendInfo().get(CacheConstants.kInfoFieldSortField);
        String request_id = request.extendInfo().get(CacheConstants.UNIQUE_KEY);
        List<Map<String, Object>> wantSaveData = response.getListResult(true);
        Map<String, Object> global = response.getGlobal(true);
        String deleteKeys = response.getWantDeletes();
        // Outside increment mode, tick and expire updates are forced off, whatever the request
        // asked for.
        if (!incrementMode) {
            shouldUpdateTick = false;
            shouldUpdateExpire = false;
        }

        Map<String, Object> info = new HashMap<>();
        info.put(CacheConstants.WANT_DELETE_KEYS, deleteKeys);
        info.put(CacheConstants.REQUEST, request_id);
        info.put(CacheConstants.NS, request.ns());
        info.put(CacheConstants.NAME, request.name());
        info.put(CacheConstants.kInfoFieldIncrementMode, incrementMode);
        info.put(CacheConstants.kInfoFieldLastSeq, lastSeq);
        info.put(CacheConstants.kInfoFieldPage, page);
        info.put(CacheConstants.kInfoFieldPageSize, pageSize);
        info.put(CacheConstants.kInfoFieldKeyField, keyField);
        info.put(CacheConstants.kInfoFieldSortField, sortField);
        info.put(CacheConstants.kInfoFieldTick, tick);
        info.put(CacheConstants.kNdCacheFieldExpire, expire);
        info.put(CacheConstants.MEMBER_ID, memberId);
        info.put(CacheConstants.ENTITY_ID, entityId);
        info.put(CacheConstants.SHOULD_UPDATE_TICK, shouldUpdateTick);
        info.put(CacheConstants.SHOULD_UPDATE_EXPIRE, shouldUpdateExpire);
        info.put(CacheConstants.CACHE_MODE, cacheMode);

        // Each encrypt header name maps to itself, so only the key set carries meaning. guessDict
        // only checks whether a key is present.
        Map<String, String> encryptMap = new HashMap<>();
        DaoHeader daoHeader = request.encrypt();
        if (daoHeader != null && daoHeader.size() > 0) {
            Set<String> names = daoHeader.names();
            for (String name : names) {
                encryptMap.put(name, name);
            }
        }

        final String tableName = DaoUtils.getTableName(request.ns(), request.name(), request.languageSensitive());
        String dbName = request.extendInfo().get(CacheConstants.SELF_DB_NAME);
        Context context = request.context();
        // A new BusinessCache is created for every call, from the request's context and its
        // extendInfo dbName.
        BusinessCache cache = new BusinessCache(context, dbName);

        // In the asynchronous branch the caller may get the response before the save runs. The
        // runnable captures the locals, which is why they are never reassigned after this point.
        if (pChain.call().isAsyncSaveCache()) {
            pChain.call().getSelfExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    boolean saveResult = cache.saveDataToCache(tableName, wantSaveData, global, info, encryptMap);
                    Logger.w("DaoCacheInterceptor", "异步缓存结果为 " + saveResult);
                }
            });
        } else {
            boolean saveResult = cache.saveDataToCache(tableName, wantSaveData, global, info, encryptMap);
            Logger.w("DaoCacheInterceptor", "同步缓存结果为 " + saveResult);
        }

        // The same response object is returned whether or not the save succeeded.
        return response;
    }
}
