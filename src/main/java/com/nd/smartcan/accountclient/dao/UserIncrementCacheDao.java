/*
 * Serves User records for organizations from a local incremental cache table and keeps that table
 * filled. Reads build SQL where clauses from org id, node id, user id or a search key and run them
 * through searhListCache, which also copies extra properties into each user's ex-info. Forced
 * reads, cache misses and calls with no org scope are passed to UserCacheDao, and a user's realm
 * extras are merged in from UserRealmCacheDao. triggerSynchronize holds the static lock while it
 * first imports a downloaded org sync file into the table and then runs the inherited incremental
 * sync.
 */
package com.nd.smartcan.accountclient.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.ATTFilter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.IncrementCacheUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserIncrementCacheDao extends IncrementCacheDao<User> implements UserDao {
    private static final String TAG = "UserIncrementCacheDao";

    /**
     * Static and package-visible, so every instance shares it; triggerSynchronize only tries it
     * and never waits, so at most one sync runs at a time across instances.
     */
    static final Lock mSyncLock = new ReentrantLock();

    public UserIncrementCacheDao() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only holds a
        // reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        DataSourceDefine dataSourceDefine = super.getDefaultListDefine();

        // org_id is filled from the bind parameters (triggerSynchronize puts it under that key),
        // while the double-underscore placeholders carry paging and timestamp values. Rows are
        // keyed and sorted by user_id, expire after 24*60*60 = 86400, and are fetched 150 per
        // page.
        dataSourceDefine.withApi("${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&update_time=${__timestamp}&$limit=${__count}")
                .withKeyField("user_id").withSortField("user_id").withExpire(24*60*60).withLastPageCondition(0).withPagesize(150);

        return dataSourceDefine;
    }

    @Override
    public Api getApi() {
        // Selects the API registered under "increment_cache" for "User", the simple name of the
        // User class; the gzip import in triggerSynchronize(long, InputStream) receives this same
        // Api.
        return UcApiHelper.getUcApi("increment_cache", com.nd.smartcan.accountclient.core.User.class.getSimpleName());
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {

        // Only this org's rows in the cache table are considered; orgId is concatenated into the
        // clause as a number.
        String where = "org__org_id = " + orgId;

        // Node 0 stands for the org's top level, so rows whose node id is null count as well; any
        // other value needs an exact match.
        if (nodeId == 0) {
            where += " AND (org__node_id = 0 OR org__node_id is null )";
        } else {
            where += " AND org__node_id =" + nodeId;
        }

        // -1 means no limit: searhListCache gets Integer.MAX_VALUE as page size, so a single page
        // can hold every match.
        if (size == -1) {
            size = Integer.MAX_VALUE;
        }

        return searhListCache(where, pageNum, size);
    }

    @Override
    public List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        return search(key, null, orgId, nodeId, size, pageNum);
    }

    @Override
    public List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Log.d(TAG, "key=" + key + ",filter=" + filter + ",orgId=" + orgId + ",nodeId=" + nodeId + ",size=" + size + ",pageNum=" + pageNum);
        // A null or empty key returns null rather than an empty list, so callers must handle null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String where = "org__org_id = " + orgId;

        // Unlike list, a node id below 1 adds no node condition at all, so the search spans the
        // whole org.
        if (nodeId >= 1) {
            where += " AND org__node_id =" + nodeId;
        }

        // whereKey is built with literal 'key' placeholders; afterwards every occurrence is
        // replaced by UCUtil.sqliteEscape(key), and since no column name contains the text "key"
        // only the placeholders change.
        String whereKey = "";

        // The filter is a '|'-separated list of ATTFilter values; each recognised token appends
        // its column group, joined by OR, and unknown tokens are ignored. Example: two recognised
        // tokens give "clause1 OR clause2", wrapped below as "    AND (clause1 OR clause2)".
        if (!TextUtils.isEmpty(filter)) {
            String[] filters = filter.split("\\|");
            for (String f : filters) {

                if (ATTFilter.UserName.getValue().equals(f)) {

                    if (!TextUtils.isEmpty(whereKey)) {
                        whereKey += " OR ";
                    }

                    // user_name has no % wildcards, so it matches only the whole escaped key,
                    // while the other columns match the key as a substring.
                    whereKey += " user_name like 'key' ESCAPE '/' \n";

                } else if (ATTFilter.OrgUserCode.getValue().equals(f)) {

                    if (!TextUtils.isEmpty(whereKey)) {
                        whereKey += " OR ";
                    }

                    whereKey += " org__org_user_code like '%key%' ESCAPE '/' \n";

                } else if (ATTFilter.NickName.getValue().equals(f)) {

                    if (!TextUtils.isEmpty(whereKey)) {
                        whereKey += " OR ";
                    }

                    whereKey += " nick_name like '%key%' ESCAPE '/'    \n" +
                            "      OR nick_name_full like '%key%' ESCAPE '/' \n" +
                            "      OR nick_name_short like '%key%' ESCAPE '/' \n";

                } else if (ATTFilter.RealName.getValue().equals(f)) {

                    if (!TextUtils.isEmpty(whereKey)) {
                        whereKey += " OR ";
                    }

                    whereKey += " org__real_name like '%key%' ESCAPE '/' \n" +
                            "      OR org__real_name_full like '%key%' ESCAPE '/' \n" +
                            "      OR org__real_name_short like '%key%' ESCAPE '/' \n";

                }

            }

            // If no token was recognised, whereKey stays empty and nothing is appended, so the
            // query returns users by org and node alone.
            if (!TextUtils.isEmpty(whereKey)) {
                whereKey = "    AND (" + whereKey + ")";
            }
        } else {
            // With no filter, all eight column conditions are searched together.
            whereKey = "    AND (user_name like 'key' ESCAPE '/'  \n" +
                    "      OR org__org_user_code like '%key%' ESCAPE '/'    \n" +
                    "      OR nick_name like '%key%' ESCAPE '/'    \n" +
                    "      OR nick_name_full like '%key%' ESCAPE '/' \n" +
                    "      OR nick_name_short like '%key%' ESCAPE '/' \n" +
                    "      OR org__real_name like '%key%' ESCAPE '/' \n" +
                    "      OR org__real_name_full like '%key%' ESCAPE '/' \n" +
                    "      OR org__real_name_short like '%key%' ESCAPE '/' \n  " +
                    "    )";
        }
        where += whereKey.replace("key", UCUtil.sqliteEscape(key));
        Log.d(TAG, "where = " + where);

        // Same -1 rule as list: every match is returned.
        if (size == -1) {
            size = Integer.MAX_VALUE;
        }

        List<User> user = searhListCache(where, pageNum, size);
        Log.d(TAG, "user.size=" + (user == null ? 0 : user.size()));
        return user;
    }

    /**
     * 根据key搜索所有群的成员
     * @param key
     * @param size 返回列表大小，当等于-1时，返回指定类型的所有集合，否则返回从offset位置的size个数的资源
     * @param pageNum 多页时 表示页码
     * @return
     * @throws DaoException 其他错误
     */
    @Override
    public List<User> search(String key, int size, int pageNum) throws DaoException {
        // Delegates to UserCacheDao with no org or node scope, so this overload does not read the
        // incremental table.
        return new UserCacheDao().search(key, size, pageNum);
    }

    @Override
    public User get(long uid, String realm) throws DaoException {
        return get(uid, realm, false);
    }

    @Override
    public User get(long uid, String realm, boolean force) throws DaoException {
        Log.i(TAG, "get user, uid=" + uid + ",领域=" + realm + ", 强制网络获取=" + force);
        User user;

        // force bypasses the cache table and takes UserCacheDao's network path.
        if (force) {
            return new UserCacheDao().get(uid, realm, true);
        }

        String where = "user_id = " + uid;

        // Page 0 with size 1 yields the first row with this user_id, or nothing when the user is
        // not cached.
        List<User> users = searhListCache(where, 0, 1);
        if (users != null && !users.isEmpty()) {
            user = users.get(0);
        } else {
            user = null;
        }

        // On a miss UserCacheDao.get is asked without force, so it may answer from its own cache
        // before the network.
        if (user == null) {
            user = new UserCacheDao().get(uid, realm, false);
        }
        /*
           条件查询到user说明在缓存表里存在,那么就一定有详细信息
           没查询到就走UserCacheDao去给你拉详细信息
         */
        if (user != null) {
            user.setHasDetail(true);

            // Realm extras are merged only for a non-empty realm; a DaoException from
            // UserRealmCacheDao is logged and the user is still returned without them.
            if(!TextUtils.isEmpty(realm)) {
                try {
                    UserRealm userR = new UserRealmCacheDao().get(uid, realm, false);

                    if (userR != null && userR.getRealmExInfo() != null) {
                        user.getRealmExInfo().putAll(userR.getRealmExInfo());
                    }
                } catch (DaoException e) {
                    Log.w(TAG, "get userRealm:" + e.getMessage());
                }
            }
        }
        return user;
    }

    /**
     * 根据uids获取用户信息
     * @param ids users集合
     * @param realm 业务
     * @return
     * @throws DaoException 其他错误
     */
    @Override
    public List<User> getUserInfo(long[] ids, String realm) throws DaoException {
        return new UserCacheDao().getUserInfo(ids, realm);
    }

    /**
     * 触发同步
     *
     * @param orgId
     * @throws DaoException
     */
    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        // tryLock returns at once; if another sync holds the lock this call only logs and returns
        // without waiting.
        if (mSyncLock.tryLock()) {
            Map<String, Object> bindParam = new HashMap<>();

            bindParam.put("org_id", orgId);

            Log.i(TAG, "triggerSynchronize start");

            long t = System.currentTimeMillis();
            try {
                // getTick, inherited, yields the update time for these bind parameters; the file
                // step sends it to IncrementCacheUtil.getOrgSyncData.
                long updateTime = getTick(bindParam);

                // The file import runs before the inherited page-by-page sync; if it throws, the
                // page sync is skipped for this call.
                triggerSynchronizeWithFile(orgId, updateTime);

                triggerSynchronize(bindParam);
            } catch (Exception e) {
                // Every exception is logged and swallowed, so callers never see a failed sync; the
                // finally block always releases the lock taken above.
                Log.w(TAG, String.valueOf(e.getMessage()), e);
            } finally {
                Log.i(TAG, "triggerSynchronize end, time=" + (System.currentTimeMillis() - t) + "ms");
                mSyncLock.unlock();
            }
        } else {
            Log.i(TAG, "有更新在运行中");
        }
    }

    /**
     * 获取某人员所在组织的全部人员信息
     * @param orgId 团体id
     * @param size 当等于-1时, 返回指定类型的所有集合, 否则返回从offset位开始size个数据资源
     * @param pageNum 多页时表示的页码offset
     * @param force true表示强制从网络取
     * @return 用户集合
     * @throws DaoException 其他错误
     */
    @Override
    public List<User> listAll(long orgId, int size, int pageNum, boolean force) throws DaoException {
        List<User> userList;

        // force skips the table and uses UserCacheDao's network path.
        if (force) {
            return new UserCacheDao().listAll(orgId, size, pageNum, true);
        }

        String where = "org__org_id = " + orgId;

        // -1 returns every cached row of the org, across all nodes, since no node condition is
        // added.
        if (size == -1) {
            size = Integer.MAX_VALUE;
        }

        userList = searhListCache(where, pageNum, size);
        return userList;
    }

    @Override
    public User setCurrentNode(long uid, long orgId, long nodeId) throws DaoException {
        return new UserCacheDao().setCurrentNode(uid, orgId, nodeId);
    }

    @Override
    public User getUserDetailFromCache(long uid, String realm) {
        User user;
        String where = "user_id = " + uid;

        // Unlike get, there is no force branch and a miss goes to
        // UserCacheDao.getUserDetailFromCache instead of UserCacheDao.get.
        List<User> users = searhListCache(where, 0, 1);
        if (users != null && !users.isEmpty()) {
            user = users.get(0);
        } else {
            user = null;
        }

        /*
           条件查询到user说明在缓存表里存在,那么就一定有详细信息
           没查询到就走UserCacheDao去给你拉详细信息
         */
        if (user != null) {
            user.setHasDetail(true);
            if(!TextUtils.isEmpty(realm)) {
                Map<String, Object> stringMap = new HashMap<>();
                stringMap.put("realm", realm);
                // Realm data comes from UserRealmCacheDao's detail cache, looked up with a map
                // that carries only the realm key.
                UserRealm userR = new UserRealmCacheDao().getDetailCache(stringMap);

                if (userR != null && userR.getRealmExInfo() != null) {
                    user.getRealmExInfo().putAll(userR.getRealmExInfo());
                }
            }
        } else {
            user = new UserCacheDao().getUserDetailFromCache(uid, realm);
        }
        return user;
    }

    @Override
    public void getUserInfo(long uid, String realm, boolean force, IDataRetrieveListener<User> listener) {
        new UserCacheDao().getUserInfo(uid, realm, force, listener);
    }

    /**
     * 列表读取时，对象不能及时关联相关详细，因此该方法提供对列表结果的属性补充。
     *
     * @param whereCondition
     * @param page           第几页，从0开始
     * @param pageSize       每页条目数
     * @return
     */
    @Override
    public List<User> searhListCache(String whereCondition, int page, int pageSize) {

        // The parent runs the SQL read; each returned user then gets
        // additionalPropertyToUserExInfo, and a null result is passed back as is.
        List<User> resultList = super.searhListCache(whereCondition, page, pageSize);

        if (resultList != null) {
            for (User user : resultList) {
                user.additionalPropertyToUserExInfo();
            }
        }

        return resultList;
    }

    /**
     * 根据gzip文件流刷新增量缓存
     *
     * @param orgId 组织标识
     * @param inputStream gzip文件输入流
     */
    protected void triggerSynchronize(long orgId, InputStream inputStream) throws IOException{
        // Passes this DAO's Api and list define, with "user_id" as key field, to
        // IncrementCacheUtil; the caller owns and closes the stream.
        IncrementCacheUtil.triggerSynchronizeWithGzipFile(orgId, getApi(), getDefaultListDefine(), inputStream, "user_id");
    }

    /**
     * 从网络获取增量数据文件并刷新到缓存表
     *
     * @param orgId 组织标识
     * @param updateTime 更新时间戳
     */
    protected void triggerSynchronizeWithFile(long orgId, long updateTime) throws Exception{
        Logger.i(TAG, "获取增量数据信息,orgId=" + orgId + ",updateTime=" + updateTime);

        OrgSyncData orgSyncData = IncrementCacheUtil.getOrgSyncData(orgId, updateTime);

        // No sync data means there is no file to import, so the method returns and
        // triggerSynchronize still runs the page sync.
        if (orgSyncData == null) {
            return;
        }

        // UUID.fromString throws IllegalArgumentException on a malformed session id;
        // triggerSynchronize catches and logs it.
        final UUID sessionId = UUID.fromString(orgSyncData.getSessionId());
        // This IGetSession only hands back the session id from the sync data, for use by the
        // download call.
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
        //用户组织文件
        String localFile = AppContextUtils.getContext().getCacheDir() + File.separator + com.nd.smartcan.accountclient.core.User.class.getSimpleName();

        // The local file sits in the app cache dir under the fixed name "User", so every run uses
        // the same path; the static lock keeps two runs from using it at once.
        Logger.i(TAG, "下载增量文件");
        //下载组织文件
        CSClient.downloadByIdSync(orgSyncData.getServiceName(),
                UUID.fromString(orgSyncData.getUserDentryId()), localFile, "", 0, null, iGetSession);

        Logger.i(TAG, "更新增量文件到缓存");
        // The stream is closed in finally even when the import fails; such a failure skips the
        // delete below and leaves the file in place.
        InputStream inputStream = new FileInputStream(localFile);
        try {
            //更新到缓存
            triggerSynchronize(orgId, inputStream);
        } finally {
            IoUtils.closeSilently(inputStream);
        }

        Logger.i(TAG, "删除增量文件");
        //删除增量文件
        IncrementCacheUtil.deleteFile(localFile);
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        // Points at the incremental-cache database, separate from the UC_CACHE_DB_INFO used by
        // UserRealmCacheDao.
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }
}
