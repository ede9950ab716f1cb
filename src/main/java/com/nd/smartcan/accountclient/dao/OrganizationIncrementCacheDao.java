/*
 * Serves organization data backed by the local increment-cache database and starts its incremental
 * sync. Organization details go through the CacheDao base with a detail request on
 * organizations/${org_id}. Sub-node and user counts are read from local tables, the user count by
 * a SQL count over the user cache table. triggerSynchronize runs node sync and then user sync
 * under a lock shared by every instance, so at most one sync runs at a time and other callers
 * return at once.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class OrganizationIncrementCacheDao extends CacheDao<Organization> implements OrganizationDao {

    private static final String TAG = "OrganizationIncrementCacheDao";

    private OrgNodeExtendDao mOrgNodeExtendDao;

    /**
     * Static, so the lock is shared by all instances; tryLock below makes a second caller skip the
     * sync instead of waiting for it.
     */
    static final Lock mSyncLock = new ReentrantLock();

    public OrganizationIncrementCacheDao() {
        this.mOrgNodeExtendDao = new OrgNodeExtendDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("increment_cache", Organization.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The ${org_id} placeholder is filled from the "org_id" key that get(long) puts in its
        // parameter map; the expiry is 3600 * 24 = 86400.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}organizations/${org_id}").withExpire(3600 * 24);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId) {
        return mOrgNodeExtendDao.getSubCountByOrgId(orgId);
    }

    @Override
    public long getUserAmount(long orgId) {
        long result = 0;
        // Counts the org's users whose node is unset (null or 0) or is one of the org's nodes in
        // the extend table, limited to the current member's rows.
        String selection = " (org__node_id is null OR org__node_id = 0 OR org__node_id in (select node_id from "
            + "com_nd_smartcan_accountclient_model_orgnode_extend"
            + " where org_id = ?)) AND org__org_id = ? " + " and _member_id=?";
        // The order matches the placeholders: the subquery's org_id, then org__org_id, then
        // _member_id.
        String[] selectionArgs = { String.valueOf(orgId), String.valueOf(orgId), MemberWrapper.instance().getId() };
        Cursor cursor = null;
        try {
            UserIncrementCacheDao userDao = new UserIncrementCacheDao();
            cursor = UcApiHelper.getUcIncrementCacheDb().query(userDao.getCacheTableName(),
                new String[] { "count(*)" }, selection, selectionArgs, null, null, null);
            // A missing or empty cursor, or any query exception, leaves the result at 0.
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    result = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public Organization get(long orgId) throws DaoException {

        Map<String, Object> mapPara = new HashMap<String, Object>();
        mapPara.put("org_id", orgId);
        return get(mapPara);

    }

    /**
     * 触发增量切片数据同步
     * 
     * @param orgId
     */
    public void triggerSynchronize(long orgId) {
        // Does not block: if another thread holds the lock, the call only logs and returns.
        if (mSyncLock.tryLock()) {
            Logger.i(TAG, "triggerSynchronize start");
            long ts = System.currentTimeMillis();
            UserIncrementCacheDao userDao = new UserIncrementCacheDao();
            OrgNodeIncrementCacheDao orgNodeDao = new OrgNodeIncrementCacheDao();
            try {
                // 先同步节点数据，后同步用户数据
                {
                    Logger.i(TAG, "开始节点数据同步");
                    orgNodeDao.triggerSynchronize(orgId);
                }
                {
                    Logger.i(TAG, "开始用户数据同步");
                    userDao.triggerSynchronize(orgId);
                }
            } catch (Exception e) {
                // An exception in node sync skips user sync, and the error is reported under the
                // user DAO's trace id.
                UcExceptionReporterHelper.reportErrorException(userDao.getTraceId(), TAG, e);
                Logger.e(TAG, "triggerSynchronize,e:" + e.getMessage());
            } finally {
                Logger.i(TAG, "triggerSynchronize end, time=" + (System.currentTimeMillis() - ts) + "ms");
                // Released in finally so a failed sync does not block later calls.
                mSyncLock.unlock();
            }
        } else {
            Logger.i(TAG, "有更新在运行中");
        }
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

}
