/*
 * Caches an organization's node tree in a local incremental-cache database and answers list,
 * search, single-node, count and ancestor queries from that cache. triggerSynchronize holds a
 * static lock while it applies a downloaded gzip delta file and then runs the base class's paged
 * list sync. When the sync tick has moved past the tick saved for this org and member, it rebuilds
 * a helper table of node paths of the form #orgId#...#nodeId by walking the tree depth-first from
 * parent 0. Those paths drive the subtree user counts and the parent-node lookups.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.OrgNodeExtend;
import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.accountclient.utils.IncrementCacheUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OrgNodeIncrementCacheDao extends IncrementCacheDao<OrgNode> implements OrgNodeDao {
    /**
     * Batch size for the helper table: buffered path rows are inserted once this many have
     * accumulated.
     */
    private static final int MAX_UPDATE_RECORD = 500;
    private static final String TAG = OrgNodeIncrementCacheDao.class.getSimpleName();
    /**
     * Preference key prefix; the full key appends the org id, an underscore and the member id, and
     * it stores the sync tick at which paths were last rebuilt.
     */
    private static final String ORG_NODE_EXTEND_TICK = "ORG_NODE_INCREMENT_EXTEND_TICK_";

    /**
     * Static, so one lock covers every instance; tryLock makes a second caller log and return at
     * once instead of waiting for the running sync.
     */
    static final Lock mSyncLock = new ReentrantLock();

    /**
     * Buffer of path rows not yet inserted, filled during the recursive walk and emptied after
     * each batch insert.
     */
    private List<OrgNodeExtend> mOrgNodeExtends = new ArrayList<>();
    private OrgNodeExtendDao mOrgNodeExtendDao = new OrgNodeExtendDao();

    public OrgNodeIncrementCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Pages of 150 rows, keyed and sorted by node_id; offset, limit and update_time come from
        // the paging and tick values; cached lists expire after 24 * 3600 = 86400 seconds, one
        // day.
        return super.getDefaultListDefine().withApi("${UCBaseUrl}organizations/${org_id}/orgnodes?$offset=${__start}&update_time=${__timestamp}&$limit=${__count}")
                .withKeyField("node_id").withSortField("node_id")
                .withExpire(24 * 3600)
                .withLastPageCondition(0)
                .withPagesize(150);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Single-node endpoint, with the same one-day expiry as the list.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}")
                .withExpire(24 * 3600);
    }

    @Override
    public List<OrgNode> searhListCache(String whereCondition, int page, int pageSize) {
        // A zero userAmount is treated as unknown and is filled by a count over the cached users,
        // which costs one database query per such node; a node that really has no users is
        // therefore recounted on every call.
        List<OrgNode> orgNodes = super.searhListCache(whereCondition, page, pageSize);
        // 设置OrgNode的userAmount
        if (orgNodes != null && !orgNodes.isEmpty()) {
            for (OrgNode orgNode : orgNodes) {
                if (orgNode.getUserAmount() == 0) {
                    long userAmount = getUserAmount(orgNode.getNodeId());
                    orgNode.setUserAmount(userAmount);
                }
            }
        }
        return orgNodes;
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("increment_cache", OrgNode.class.getSimpleName());
    }

    /**
     * &#x83b7;&#x53d6;&#x8282;&#x70b9;&#x7684;&#x76f4;&#x63a5;&#x5b50;&#x8282;&#x70b9;&#x4e2a;&#x6570;
     */
    public long getSubNodeAmount(long nodeId) {
        return mOrgNodeExtendDao.getSubCount(nodeId);
    }

    /**
     * &#x83b7;&#x53d6;&#x8282;&#x70b9;&#x7684;&#x6240;&#x6709;&#x4eba;&#x5458;&#x4e2a;&#x6570;&#xff0c;&#x5305;&#x62ec;&#x5b50;&#x8282;&#x70b9;&#x4eba;&#x5458;
     */
    public long getUserAmount(long nodeId) {
        // Stays 0 when the node has no path row or when the query fails.
        long result = 0;
        OrgNodeExtend orgNodeExtend = mOrgNodeExtendDao.queryByNodeId(nodeId);
        if (orgNodeExtend != null) {
            // Matches users on the node itself or on any node whose path starts with this node's
            // path plus '#'. For example, the path #5#10 matches #5#10#20 and #5#10#20#30 but not
            // #5#100, because the '#' is appended before the wildcard. Only the current member's
            // rows are counted.
            String selection = " (org__node_id in (select node_id from com_nd_smartcan_accountclient_model_orgnode_extend"
                    + " where path like '" + orgNodeExtend.getPath() + "#%') OR org__node_id =" + nodeId + ") and _member_id=" + MemberWrapper.instance().getId();
            try {
                // Created only to get the name of the user cache table.
                UserIncrementCacheDao dao = new UserIncrementCacheDao();
                String tableName = dao.getCacheTableName();
                Logger.d(TAG, "tableName = " + tableName);
                Logger.d(TAG, "selection = " + selection);
                Cursor cursor = UcApiHelper.getUcIncrementCacheDb().query(tableName,
                        new String[]{"count(*)"}, selection, null, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            result = cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Failures are logged and the method returns 0.
                Logger.w(TAG, e.getMessage());
            }
        }
        Logger.d(TAG, "getUserAmount = " + result);
        return result;
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        // The org id is not used; node ids alone key the path table.
        return getSubNodeAmount(nodeId);
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        return getUserAmount(nodeId);
    }

    @Override
    public List<OrgNode> list(long orgId, long parentId, int size, int page) {
       // ORDER BY is written into the where text, so it only works if the base query places this
       // text last. parentId 0 selects top-level nodes, which is how the rebuild finds its roots.
       String where = "org_id = " + orgId + " AND parent_id =" + parentId + " ORDER BY node_id DESC";
        // A size of -1 means no limit.
        return searhListCache(where, page, size == -1 ? Integer.MAX_VALUE : size);
    }

    @Override
    public List<OrgNode> search(String key, long orgId, long nodeId, int size, int page) throws DaoException {
        String where = "org_id = " + orgId;
        // With nodeId 0 or less, the whole org is searched; otherwise only the direct children of
        // nodeId are.
        if (nodeId > 0) {
            where += " AND parent_id =" + nodeId;
        }
        where += (" AND node_name like '" + UCUtil.sqliteEscape(key) + "%' ESCAPE '/'");
        return searhListCache(where, page, size == -1 ? Integer.MAX_VALUE : size);
    }

    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        String where = "org_id = " + orgId + " AND node_id =" + nodeId;
        // Reads the first page with size 1; returns null when the node is not cached.
        List<OrgNode> orgNodes = searhListCache(where, 0, 1);
        return (orgNodes != null && !orgNodes.isEmpty() ? orgNodes.get(0) : null);
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        Map<String, Object> bindParam = new HashMap<>();
        bindParam.put("org_id", orgId);

        if (mSyncLock.tryLock()) {
            Logger.i(TAG, "triggerSynchronize start");
            long t = System.currentTimeMillis();
            try {
                // The tick read before syncing is the update_time sent for the delta file, so the
                // file carries only changes since the last sync.
                long oldTick = getTick(bindParam);
                triggerSynchronizeWithFile(orgId, oldTick);
                // The paged sync runs after the file, so it starts from the tick the file import
                // left behind.
                triggerSynchronize(bindParam);
                Logger.i(TAG, "同步节点完成, time=" + (System.currentTimeMillis() - t) + "ms");
                long newTick = getTick(bindParam);
                Logger.d(TAG, "oldTick="+oldTick + ",newTick=" + newTick);
                // An empty member id means logout happened during the sync, so the path rebuild is
                // skipped.
                if (!TextUtils.isEmpty(MemberWrapper.instance().getId())) {
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
                    String prefOrgNodeExtendTick = ORG_NODE_EXTEND_TICK + orgId + "_" + MemberWrapper.instance().getId();
                    long orgNodeExtendTick = sharedPreferencesUtil.getLong(prefOrgNodeExtendTick, 0L);
                    Logger.d(TAG, "orgNodeExtendTick=" + orgNodeExtendTick);
                    // For example, saved 1000 and new 1500 rebuilds the paths, while new 1000
                    // skips the rebuild; on the first run the saved value is 0, so any positive
                    // tick triggers a rebuild.
                    if (newTick > orgNodeExtendTick) {
                        Logger.i(TAG, "有更新，生成节点辅助数据开始");
                        long t1 = System.currentTimeMillis();
                        mOrgNodeExtendDao.updateDB();
                        updateOrgNodeExtend(orgId);
                        // Saved only after the rebuild finishes; an exception skips this line, so
                        // the next sync tries again.
                        sharedPreferencesUtil.putLong(prefOrgNodeExtendTick, newTick);
                        Logger.i(TAG, "生成节点辅助数据完成, time=" + (System.currentTimeMillis() - t1) + "ms");
                    } else {
                        Logger.i(TAG, "节点没有更新");
                    }
                } else {
                    Logger.i(TAG, "用户登出， 不更新节点辅助表");
                }
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
            } finally {
                Logger.i(TAG, "triggerSynchronize end, time=" + (System.currentTimeMillis() - t) + "ms");
                mSyncLock.unlock();
            }
        } else {
            Logger.i(TAG, "有更新在运行中");
        }
    }

    @Override
    public boolean hadSynchronize(Map<String, Object> bindParam) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        String prefOrgNodeExtendTick = ORG_NODE_EXTEND_TICK + bindParam.get("org_id") + "_" + MemberWrapper.instance().getId();
        long orgNodeExtendTick = sharedPreferencesUtil.getLong(prefOrgNodeExtendTick, 0L);
        Logger.d(TAG, "orgNodeExtendTick=" + orgNodeExtendTick);
        // Reports false until a path rebuild has saved a positive tick, even if the base cache is
        // already synced.
        return (orgNodeExtendTick > 0 && super.hadSynchronize(bindParam));
    }

    // 更新节点辅助表
    private void updateOrgNodeExtend(long orgId) throws DaoException {
        // With no top-level nodes cached, nothing is inserted and no cleanup runs.
        List<OrgNode> orgNodes = list(orgId, 0, Integer.MAX_VALUE, 0);
        if (orgNodes != null && !orgNodes.isEmpty()) {
            for (OrgNode orgNode : orgNodes) {
                // Each root's parent path is "#" plus the org id, so a root node 3 in org 7 gets
                // the path #7#3.
                updateSubOrgNodeExtend(orgNode, "#" + orgId);
            }
            // Inserts the leftover rows, fewer than 500, from the last partial batch.
            if (!mOrgNodeExtends.isEmpty()) {
                mOrgNodeExtendDao.insert(mOrgNodeExtends);
                mOrgNodeExtends.clear();
            }
            // Runs only after every current path has been inserted.
            mOrgNodeExtendDao.deleteUnnecessaryByOrgId(orgId);
        }
    }

    private void updateSubOrgNodeExtend(OrgNode orgNode, String parentPath) throws DaoException {
        // Checked at each node, so a logout stops the whole recursive walk.
        if (TextUtils.isEmpty(MemberWrapper.instance().getId())) {
            throw new DaoException(1000, "no login"); // 退出登录了，停止更新
        }
        String path = parentPath + "#" + orgNode.getNodeId();
        // Children are read from the local cache, one query per node, and are handled before the
        // node itself, so rows are added depth-first, children first. For example, node 9 under
        // #7#3 gets the path #7#3#9.
        List<OrgNode> orgNodes = list(orgNode.getOrgId(), orgNode.getNodeId(), Integer.MAX_VALUE, 0);
        for (OrgNode subNode : orgNodes) {
            updateSubOrgNodeExtend(subNode, path);
        }
        mOrgNodeExtends.add(new OrgNodeExtend(orgNode.getNodeId(), orgNode.getOrgId(), path));
        // Keeps the buffer below 500 rows during large walks.
        if (mOrgNodeExtends.size() >= MAX_UPDATE_RECORD) {
            mOrgNodeExtendDao.insert(mOrgNodeExtends);
            mOrgNodeExtends.clear();
        }
    }

    /**
     * 用浏览增量的方式，更新增量数据
     */
    protected void triggerSynchronize(long orgId, InputStream inputStream) throws IOException {
        // Reads the gzip stream and merges its rows into the list cache, keyed by node_id and
        // using the list definition above.
        IncrementCacheUtil.triggerSynchronizeWithGzipFile(orgId, getApi(), getDefaultListDefine(), inputStream, "node_id");
    }

    protected void triggerSynchronizeWithFile(long orgId, long updateTime) throws Exception {
        Logger.i(TAG, "获取增量数据信息,orgId=" + orgId + ",updateTime=" + updateTime);
        // A null result means there is no delta file, and the method does nothing.
        OrgSyncData orgSyncData = IncrementCacheUtil.getOrgSyncData(orgId, updateTime);
        if (orgSyncData != null) {
            // The file lives in the app cache directory and is named after OrgNode, so each run
            // overwrites the same file.
            String localFile = AppContextUtils.getContext().getCacheDir() + File.separator + OrgNode.class.getSimpleName();
            final UUID sessionId = UUID.fromString(orgSyncData.getSessionId());
            // Supplies the session id from the sync data to the download call.
            IGetSession iGetSession = new IGetSession() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public UUID getSession() {
                    return sessionId;
                }
            };
            Logger.i(TAG, "下载增量文件");
            // A synchronous download, so the file is complete before it is read below.
            CSClient.downloadByIdSync(orgSyncData.getServiceName(), UUID.fromString(orgSyncData.getNodeDentryId()), localFile, "", 0, null, iGetSession);

            Logger.i(TAG, "更新增量文件到缓存");
            FileInputStream fileInputStream = new FileInputStream(localFile);
            try {
                triggerSynchronize(orgId, fileInputStream);
            } finally {
                IoUtils.closeSilently(fileInputStream);
            }
            Logger.i(TAG, "删除增量文件");
            // Deleted only after the stream is closed in the finally block above.
            IncrementCacheUtil.deleteFile(localFile);
        }
    }

    @Override
    public List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException {
        List<Long> result = new ArrayList<>();
        // 类似 #orgId#node1id#node2id#nodeid
        OrgNodeExtend orgNodeExtend = new OrgNodeExtendDao().queryByNodeId(nodeId);
        if (orgNodeExtend != null && !TextUtils.isEmpty(orgNodeExtend.getPath())) {
            // 路径以#开头，split后首项为空，其后至少有orgId和nodeId
            String[] strings = orgNodeExtend.getPath().split("#");
            if (strings != null && strings.length >= 3) {
                // For the path #5#10#20#30 of node 30, split gives ["", "5", "10", "20", "30"].
                // Starting at index 2 skips the empty entry and the org id. The node itself and
                // any entry that does not parse (read as 0) are dropped, leaving [10, 20].
                for (int i = 2; i < strings.length; i++) {
                    long id = StringUtils.parseStringToLong(strings[i], 0);
                    if (id > 0 && id != nodeId) {
                        result.add(id);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

}
