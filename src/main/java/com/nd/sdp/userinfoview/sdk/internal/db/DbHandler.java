/*
 * Runs on the database thread and carries out the operations that DbDao posts: replacing a batch
 * of rows, keyed and per-user reads, and soft deletes. Each operation first makes sure the table
 * for the current language and uid exists, then works on the table named by
 * DbUtil.getCurrentTableName. Reads hand their rows back through the payload's list callback. The
 * writable database is opened once in the constructor and kept for the life of the handler.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.ent.Triplet;
import com.nd.sdp.userinfoview.sdk.R;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public final class DbHandler extends Handler {
    private static final String TAG = "DbHandler";
    private final SQLiteDatabase mWritableDatabase;

    @Inject
    ILog mILog;
    @Inject
    DbHelper mDbHelper;

    DbHandler(Looper looper) {
        super(looper);
        // Injection must come first, because mDbHelper is null until this call fills it.
        Dagger.instance.getSDKCmp().inject(this);
        // Opening may run DbHelper.onCreate or onUpgrade, on the thread that is creating this
        // handler.
        mWritableDatabase = mDbHelper.getWritableDatabase();
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages without a PayLoad, or with an unknown what, are ignored.
        if (msg.obj instanceof PayLoad) {
            PayLoad payLoad = (PayLoad) msg.obj;
            if (msg.what == R.id.uivs_update) {
                List<DBUserInfo> dbUserInfoList = payLoad.getDBUserInfos();
                update(dbUserInfoList);
            } else if(msg.what == R.id.uivs_query){
                String component = payLoad.getComponent();
                long uid = payLoad.getUid();
                Map<String, String> extraParams = payLoad.getExtraParams();
                List<DBUserInfo> dbUserInfos = query(component, uid, extraParams);
                // The reply goes back through the payload; the blocked DbDao read depends on this
                // call to return before its timeout.
                payLoad.getListAction1().call(dbUserInfos);
            } else if(msg.what == R.id.uivs_query_source_data){
                String sourceTag = payLoad.getSourceType();
                long uid = payLoad.getUid();
                List<DBUserInfo> dbUserInfoList = query(uid, sourceTag);
                payLoad.getListAction1().call(dbUserInfoList);
            } else if(msg.what == R.id.uivs_delete_db_user_info){
                String component = payLoad.getComponent();
                long uid = payLoad.getUid();
                Map<String, String> extraParams = payLoad.getExtraParams();
                deleteDBUserInfo(component, uid, extraParams);
            }
        }
    }

    /**
     * 更新数据
     *
     * @param dbUserInfoList 用户信息列表
     */
    private void update(final List<DBUserInfo> dbUserInfoList) {

        createTableIfNotExit(mWritableDatabase);

        final String table = DbUtil.getCurrentTableName();

        final ContentValues c = new ContentValues();
        // Collects the batch's keys, each made of component key, uid and flattened ext params, so
        // the old rows for every key are cleared before the new rows go in.
        final Set<Triplet<String, Long, String>> triplets = new HashSet<>();
        for (DBUserInfo userInfo : dbUserInfoList) {
            triplets.add(new Triplet<String, Long, String>(userInfo.getComponentKey(), userInfo.getUid(), userInfo.getExtParamsString()));
        }
        for (Triplet<String, Long, String> triplet : triplets) {
            String component = triplet.first;
            Long uid = triplet.second;
            String extParamsString = triplet.third;
            final String[] args = new String[]{component, String.valueOf(uid), extParamsString};
            // Only live rows are removed; rows soft-deleted earlier stay, still marked 1.
            mWritableDatabase.delete(table, DbConst.Table.SELECTION_NORMAL, args);
        }
        for (DBUserInfo info : dbUserInfoList) {
            // The same ContentValues is reused, so clearing it stops a value from the previous row
            // carrying over.
            c.clear();
            c.put(DbConst.Table.COMPONENT, info.getComponentKey());
            c.put(DbConst.Table.UID, info.getUid());
            c.put(DbConst.Table.TYPE, info.getType());
            c.put(DbConst.Table.MANGO_ID, info.getMangoId());
            c.put(DbConst.Table.ERROR_CODE, info.getErrorCode());
            c.put(DbConst.Table.ORDER, info.getOrder());
            c.put(DbConst.Table.TEXT, info.getText());
            c.put(DbConst.Table.SOURCE_TYPE, info.getSourceType());
            c.put(DbConst.Table.DENTRY_ID, info.getDentryId());
            c.put(DbConst.Table.FONT_SIZE, info.getFontSize());
            c.put(DbConst.Table.ICON_SIZE, info.getIconSize());
            c.put(DbConst.Table.FG_COLOR, info.getFgColor());
            c.put(DbConst.Table.BG_COLOR, info.getBgColor());
            c.put(DbConst.Table.MASK, info.getMask());
            c.put(DbConst.Table.MONO, info.isMono());
            c.put(DbConst.Table.AUTO, info.isAuto());
            c.put(DbConst.Table.OVERFLOW, info.getOverflow());
            c.put(DbConst.Table.ROW_LIMIT, info.getRowLimit());
            c.put(DbConst.Table.HAS_LINK, info.isHasLink());
            c.put(DbConst.Table.LINK, info.getLink());
            c.put(DbConst.Table.UPDATE_TIME, info.getUpdatedTime());
            c.put(DbConst.Table.EXT_PARAMS, info.getExtParamsString());
            // Each inserted row starts live, whatever status the entity held.
            c.put(DbConst.Table.STATUS, DbConst.DBUserInfoStatus.NORMAL);
            // insert reports a failure by returning -1, for example when a NOT NULL column is
            // null, and the loop goes on with the next row.
            mWritableDatabase.insert(table, null, c);
        }
    }

    /**
     * notes:查询数据库
     *
     * @param component   组件名
     * @param uid         用户id
     * @param extraParams 额外参数
     * @return 查询结果列表
     */
    @NonNull
    private List<DBUserInfo> query(String component, long uid, Map<String, String> extraParams) {
        createTableIfNotExit(mWritableDatabase);

        final ArrayList<DBUserInfo> dbUserInfos = new ArrayList<>();
        // Arguments follow SELECTION_NORMAL: component, uid as text, then the ext params flattened
        // to the string compared with the ext_params column.
        final String[] args = new String[]{component, String.valueOf(uid), UIVSUtil.flat(extraParams)};
        Cursor cursor = null;
        try {
            cursor = mWritableDatabase.query(DbUtil.getCurrentTableName(), DbConst.Table.getProjection(),
                    DbConst.Table.SELECTION_NORMAL, args, null, null,
                    DbConst.Table.ORDER);
            // Rows arrive sorted by _order ascending; rows that fail UIVSUtil.isDataExtValid are
            // left out.
            while (cursor.moveToNext()) {
                DBUserInfo dbUserInfo = DbUtil.getDBUserInfo(cursor);
                if (UIVSUtil.isDataExtValid(dbUserInfo)) {
                    dbUserInfos.add(dbUserInfo);
                }
            }
        } catch (Exception e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbUserInfos;
    }

    /**
     * notes:查询数据库,获取特定用户的所有数据
     */

    @NonNull
    public List<DBUserInfo> query(long uid, @Deprecated String sourceType) {
        createTableIfNotExit(mWritableDatabase);
        final ArrayList<DBUserInfo> dbUserInfos = new ArrayList<>();
        final String[] args = new String[]{String.valueOf(uid)};
        Cursor cursor = null;
        try {
            // REFRESH_SELECTION matches on uid alone, so this returns rows of every component,
            // including soft-deleted ones, and applies no validity filter.
            cursor = mWritableDatabase.query(DbUtil.getCurrentTableName(), DbConst.Table.getProjection(),
                    DbConst.Table.REFRESH_SELECTION, args, null, null,
                    DbConst.Table.ORDER);
            while (cursor.moveToNext()) {
                DBUserInfo dbUserInfo = DbUtil.getDBUserInfo(cursor);
                dbUserInfos.add(dbUserInfo);
            }
        } catch (Exception e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbUserInfos;
    }

    /**
     * DB中逻辑删除对应数据
     */
    private void deleteDBUserInfo(String component, long uid, Map<String, String> extraParams) {
        createTableIfNotExit(mWritableDatabase);
        final String[] args = new String[]{component, String.valueOf(uid), UIVSUtil.flat(extraParams)};
        final String table = DbUtil.getCurrentTableName();
        final ContentValues kv = new ContentValues(1);
        kv.put(DbConst.Table.STATUS, DbConst.DBUserInfoStatus.DELETED);
        // Soft delete: the key's live rows get status 1, so keyed reads stop returning them while
        // the per-uid read still does.
        mWritableDatabase.update(
                table,
                kv,
                DbConst.Table.SELECTION_NORMAL,
                args
        );
    }

    private void createTableIfNotExit(SQLiteDatabase db) {
        // Example: language "en" and current uid 1001 create infos_en_1001 when it is absent; IF
        // NOT EXISTS makes repeating the call before each operation harmless.
        String createTableUserInfo = String.format(Locale.ROOT, DbConst.Sql.CREATE_TABLE_USER_INFO, UIVSUtil.getLanguage(), Dagger.instance.getSDKCmp().getCurrentUid());
        db.execSQL(createTableUserInfo);
    }
}
