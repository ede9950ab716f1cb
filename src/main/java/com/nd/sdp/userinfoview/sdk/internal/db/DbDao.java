/*
 * Front end of the cache database that passes each operation to DbHandler on its own
 * HandlerThread, so reads and writes run one at a time, in posting order and off the main thread.
 * Writes post a message and return at once. Reads post a message that carries a payload and a
 * callback, then block the caller on a latch for at most 10 seconds. Construction must happen off
 * the main thread, because the handler opens the writable database in its constructor.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;

import com.nd.ent.EntMainThreadUtil;
import com.nd.sdp.userinfoview.sdk.R;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import dagger.Provides;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import rx.functions.Action0;

public final class DbDao implements IDbDao {


    private final DbHandler mDbHandler;

    private DbDao() {
        // The DbHandler built below opens the database on this thread, so construction on the UI
        // thread is refused.
        if (EntMainThreadUtil.isMainThread()) {
            throw new IllegalStateException("do not init db on main thread");
        }
        final HandlerThread dbHandlerThread = new HandlerThread("user-info-view-db-thread");
        dbHandlerThread.start();
        mDbHandler = new DbHandler(dbHandlerThread.getLooper());
    }

    /**
     * 插入数据库
     *
     * @param dbUserInfoList 用户信息列表
     */
    @Override
    public void update(final List<DBUserInfo> dbUserInfoList) {
        final Message msg = mDbHandler.obtainMessage(R.id.uivs_update);
        // The -1 and the nulls fill payload fields that the update branch of DbHandler does not
        // read.
        msg.obj = new PayLoad(dbUserInfoList, null, -1, null, null, null);
        mDbHandler.sendMessage(msg);
    }


    /**
     * 查询数据库中用户各个字段的信息，非原子操作
     *
     * @param component   组件名
     * @param uid         用户id
     * @param extraParams 额外参数
     * @return 组件下该用户的所有信息
     */
    @Override
    @Nullable
    public DMUserInfo query(String component, long uid, Map<String, String> extraParams) throws InterruptedException {
        List<DBUserInfo> dbUserInfos = queryDBUserInfo(component, uid, extraParams, null, R.id.uivs_query);
        DMUserInfo userInfo = null;
        // A timeout, which yields null, and an empty result both make this method return null.
        if (dbUserInfos != null && !dbUserInfos.isEmpty()) {
            // The oldest row time stands for the whole record: rows updated at 500, 300 and 800
            // give 300.
            long updatedTime = dbUserInfos.get(0).getUpdatedTime();
            for (DBUserInfo dbUserInfo : dbUserInfos) {
                updatedTime = Math.min(updatedTime, dbUserInfo.getUpdatedTime());
            }

            userInfo = new DMUserInfo(component, uid, extraParams, dbUserInfos, updatedTime, false, DbConst.DBUserInfoStatus.NORMAL, "normal");
        }
        return userInfo;
    }

    /**
     * 查询数据库中该用户的所有信息
     *
     * @param uid        用户id
     * @param sourceType 来源类型
     * @return 查询数据列表，超时返回 null
     */
    @Override
    public List<DBUserInfo> query(long uid, String sourceType) throws InterruptedException {
        return queryDBUserInfo(null, uid, null, sourceType, R.id.uivs_query_source_data);
    }

    /**
     * The caller waits until cb counts the latch down or 10000 ms pass. Rows are read from the
     * payload only when the wait succeeds, so a timeout returns null. An interrupt during the wait
     * propagates as InterruptedException.
     */
    private List<DBUserInfo> queryDBUserInfo(String component, long uid, Map<String, String> extraParams, String sourceType, int msgId) throws InterruptedException {
        List<DBUserInfo> dbUserInfos = null;
        final CountDownLatch c = new CountDownLatch(1);
        Action0 cb = new Action0() {
            @Override
            public void call() {
                c.countDown();
            }
        };
        final Message msg = mDbHandler.obtainMessage(msgId);
        PayLoad payLoad = new PayLoad(null, component, uid, sourceType, extraParams, cb);
        msg.obj = payLoad;
        mDbHandler.sendMessage(msg);
        boolean await = c.await(10000, TimeUnit.MILLISECONDS);
        if (await) {
            dbUserInfos = payLoad.getDBUserInfos();
        }
        return dbUserInfos;
    }

    /**
     * 删除某个组件对应某用户的信息
     * 数据在 status 字段标记为已删除
     *
     * @param component 组件名
     * @param uid       用户标识
     */
    @Override
    public void deleteDBUserInfo(String component, long uid, Map<String, String> extraParams) throws InterruptedException {
        // Returns as soon as the message is posted; the soft delete runs later on the database
        // thread, after any message posted before it.
        final CountDownLatch c = new CountDownLatch(1);
        Action0 cb = new Action0() {
            @Override
            public void call() {
                c.countDown();
            }
        };
        final Message msg = mDbHandler.obtainMessage(R.id.uivs_delete_db_user_info);
        final PayLoad payLoad = new PayLoad(null, component, uid, null, extraParams, cb);
        msg.obj = payLoad;
        mDbHandler.sendMessage(msg);
    }

    @dagger.Module
    public static class Module {
        /**
         * Singleton scope means one DbDao, and so one database thread, per component.
         */
        @Provides
        @Singleton
        IDbDao dbDao() {
            return new DbDao();
        }
    }
}
