/*
 * Runs every read and write of the cached template and user-info tables on the looper given to the
 * constructor. Callers post a Message whose what code picks the operation and whose obj carries
 * the arguments plus a callback. handleMessage dispatches first on the payload type and then on
 * the what code. Query results go back through the payload's list action on this handler's thread,
 * while updates report nothing. Each operation first runs the table-creation SQL for its table,
 * and all of them share one writable database opened once in the constructor.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBTemplate;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBUserData;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.internal.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public final class DbHandler extends Handler {

    @Inject
    ILog mILog;

    private static final String TAG = "DbHandler";

    /**
     * Opened once in the constructor and used by every operation below; this class never closes
     * it.
     */
    private final SQLiteDatabase mWritableDatabase;

    @Inject
    DbHelper mDbHelper;

    /**
     * Injection has to happen before getWritableDatabase, because mDbHelper is null until inject
     * runs. The database is opened on the thread that builds the handler, not on the looper
     * thread.
     */
    DbHandler(Looper looper) {
        super(looper);
        Dagger.instance.getSDKCmp().inject(this);
        mWritableDatabase = mDbHelper.getWritableDatabase();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A message whose obj is none of the three payload types, or whose what code does not match
     * that payload's branch, is dropped without a reply. Callbacks run on the looper thread.
     */
    @Override
    public void handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof TemplatePayLoad) {
            TemplatePayLoad payLoad = (TemplatePayLoad) obj;
            if (msg.what == R.id.uivs_query_template) {
                // The callback always gets a list, possibly empty, because queryTemplate catches
                // its own errors.
                List<DBTemplate> items = queryTemplate(payLoad.getTemplateId());
                payLoad.getListAction1().call(items);
            } else if (msg.what == R.id.uivs_update_template) {
                updateTemplate(payLoad.getTemplateList());
            }
        } else if (obj instanceof TemplateIdPayLoad) {
            TemplateIdPayLoad payLoad = (TemplateIdPayLoad) obj;
            // A TemplateIdPayLoad only supports the template-id lookup; any other what code is
            // ignored.
            if (msg.what == R.id.uivs_query_template_id_list) {
                List<String> items = queryTemplateIdList(payLoad.getItemIdList());
                payLoad.getListAction1().call(items);
            }
        } else if (obj instanceof UserDataPayLoad) {
            UserDataPayLoad payLoad = (UserDataPayLoad) obj;
            if (msg.what == R.id.uivs_query_user_data) {
                List<String> itemIdList = payLoad.getItemIdList();
                long uid = payLoad.getUid();
                Map<String, String> extParams = payLoad.getExtraParams();
                // The extra parameters are flattened inside queryUserData, so they must match the
                // ext_params text stored when the rows were written.
                List<DBUserData> list = queryUserData(itemIdList, uid, extParams);
                payLoad.getListAction1().call(list);
            } else if (msg.what == R.id.uivs_update_user_data) {
                updateUserInfo(payLoad.getDBUserDataList());
            } else if (msg.what == R.id.uivs_query_user_data_by_source_type) {
                long uid = payLoad.getUid();
                String sourceType = payLoad.getSourceType();
                List<DBUserData> list = queryUserDataBySourceType(uid, sourceType);
                payLoad.getListAction1().call(list);
            }
        }
    }

    /**
     * Replaces every stored row of each template id in the list. All deletes run before any insert
     * because a template spans several rows. For example, with items A and B both in template T1,
     * deleting and inserting per item would let B's delete remove A's fresh row. An exception is
     * logged, and ending the transaction without marking it successful rolls everything back, so
     * the old rows stay.
     */
    private void updateTemplate(List<DBTemplate> list) {
        // Null or empty input returns before the table is even created.
        if (list == null || list.isEmpty()) {
            return;
        }
        createTemplateTableIfNotExit(mWritableDatabase);
        String tableName = DbUtil.getTemplateTableName();
        mWritableDatabase.beginTransaction();
        try {
            // 删除旧数据
            String whereClause = "template_id = ?";
            for (DBTemplate DBUserData : list) {
                String[] whereArgs = new String[] { DBUserData.getTemplateId() };
                mWritableDatabase.delete(tableName, whereClause, whereArgs);
            }
            // One ContentValues is reused and cleared for each row, so no column carries over from
            // the previous item.
            ContentValues cv = new ContentValues();
            for (DBTemplate it : list) {
                cv.clear();
                cv.put("template_id", it.getTemplateId());
                cv.put("item_id", it.getItemId());
                cv.put("type", it.getType());
                cv.put("_order", it.getOrder());
                cv.put("bg_color", it.getBgColor());
                cv.put("font_color", it.getFontColor());
                cv.put("font_size", it.getFontSize());
                cv.put("icon_id", it.getIconId());
                cv.put("icon_width", it.getIconWidth());
                cv.put("icon_height", it.getIconHeight());
                cv.put("row_limit", it.getRowLimit());
                cv.put("overflow", it.getOverflow());
                cv.put("auto", it.isAuto());
                cv.put("mono", it.isMono());
                cv.put("mask", it.getMask());
                cv.put("has_link", it.isHasLink());
                cv.put("link", it.getLink());
                // The four per-key config maps are stored as JSON text via
                // UserInfoUtils.mapToJson.
                cv.put("text_config", UserInfoUtils.mapToJson(it.getTextConfig()));
                cv.put("bg_color_config", UserInfoUtils.mapToJson(it.getBgColorConfig()));
                cv.put("font_color_config", UserInfoUtils.mapToJson(it.getFontColorConfig()));
                cv.put("icon_id_config", UserInfoUtils.mapToJson(it.getIconIdConfig()));
                cv.put("update_time", it.getUpdateTime());
                mWritableDatabase.insert(tableName, null, cv);
            }
            mWritableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            // 关闭事务
            mWritableDatabase.endTransaction();
        }
    }

    //更新用户数据
    private void updateUserInfo(List<DBUserData> list) {
        // Rows are keyed by item_id, uid and ext_params. All matching rows are deleted first and
        // then every entry is inserted. Two entries with the same key in one list therefore both
        // end up stored, since the delete pass is over before either insert.
        if (list == null || list.isEmpty()) {
            return;
        }
        createUserInfoTableIfNotExit(mWritableDatabase);
        String tableName = DbUtil.getUserInfoTableName();
        mWritableDatabase.beginTransaction();
        try {
            // 删除旧数据
            StringBuilder whereClause = new StringBuilder();
            whereClause
                    .append("item_id")
                    .append(" = ? AND ")
                    .append("uid")
                    .append(" = ? AND ")
                    .append("ext_params")
                    .append(" = ?");
            for (DBUserData it : list) {
                String[] whereArgs = new String[] {
                        it.getItemId(),
                        String.valueOf(it.getUid()),
                        it.getExtParams() };
                mWritableDatabase.delete(tableName, whereClause.toString(),
                        whereArgs);
            }
            ContentValues cv = new ContentValues();
            for (DBUserData it : list) {
                cv.clear();
                cv.put("item_id", it.getItemId());
                cv.put("uid", it.getUid());
                cv.put("value", it.getValue());
                cv.put("source_type", it.getSourceType());
                cv.put("ext_params", it.getExtParams());
                cv.put("error_code", it.getErrorCode());
                cv.put("update_time", it.getUpdateTime());
                // Status 0 marks a row as fresh. queryUserData only returns status 0 rows, and
                // queryUserDataBySourceType flips the rows it reads to -2.
                cv.put("status", 0);
                mWritableDatabase.insert(tableName, null, cv);
            }
            mWritableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            // 关闭事务
            mWritableDatabase.endTransaction();
        }
    }

    /**
     * Returns the rows of one template sorted by _order ascending, or an empty list when nothing
     * matches. After an error it returns whatever rows were read before the failure.
     */
    private List<DBTemplate> queryTemplate(String templateId) {
        createTemplateTableIfNotExit(mWritableDatabase);
        String selection = "template_id = ?";
        String[] selectionArgs = { templateId };
        List<DBTemplate> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mWritableDatabase
                    .query(DbUtil.getTemplateTableName(),
                            DbConst.TEMPLATE_TABLE_COLUMN.COLUMNS, selection,
                            selectionArgs, null, null,
                            "_order");
            while (cursor.moveToNext()) {
                DBTemplate template = DbUtil.getDBTemplate(cursor);
                list.add(template);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;// 查询会有异常 做一下捕获处理
    }

    //查询用户数据
    private List<DBUserData> queryUserData(List<String> itemIdList, long uid, Map<String, String> extraParams) {
        // Runs one query per item id, matching uid, flattened extras and that item id with status
        // 0. Results are appended in itemIdList order. A null itemIdList throws inside the try and
        // yields an empty list.
        createUserInfoTableIfNotExit(mWritableDatabase);
        String tableName = DbUtil.getUserInfoTableName();
        StringBuilder selection = new StringBuilder();
        selection.append("uid")
                .append(" = ? AND ")
                .append("ext_params")
                .append(" = ? AND ")
                .append("item_id")
                .append(" = ? AND ")
                .append("status")
                .append(" = ")
                .append(0);

        List<DBUserData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            for (String itemId : itemIdList) {
                String[] selectionArgs = { String.valueOf(uid), UIVSUtil.flat(extraParams),
                        itemId };

                // Each iteration's cursor is closed and nulled right away, so the finally block
                // only closes one left open by an exception mid-loop. The rows gathered up to that
                // point are still returned.
                cursor = mWritableDatabase.query(tableName,
                        DbConst.USER_INFO_TABLE_COLUMN.USER_INFO_COLUMNS,
                        selection.toString(), selectionArgs, null, null,
                        null);
                while (cursor.moveToNext()) {
                    DBUserData data = DbUtil.getDBUserData(cursor);
                    list.add(data);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads every row of the uid, narrowed by source_type only when it is non-empty, and with no
     * status filter. It then marks the rows it read with status -2, which hides them from
     * queryUserData until updateUserInfo rewrites them with status 0.
     */
    private List<DBUserData> queryUserDataBySourceType(long uid, String sourceType) {
        createUserInfoTableIfNotExit(mWritableDatabase);

        List<DBUserData> list = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("uid")
                .append(" = ? ");
        String[] selectionArgs;
        // When sourceType is empty, the query matches on uid alone and binds a single argument.
        if (!EntStringUtil.isEmpty(sourceType)) {
            selection.append(" AND ")
                    .append("source_type")
                    .append(" = ?");
            selectionArgs = new String[]{String.valueOf(uid), sourceType};
        } else {
            selectionArgs = new String[]{String.valueOf(uid)};
        }

        String tableName = DbUtil.getUserInfoTableName();
        Cursor cursor = null;
        try {
            cursor = mWritableDatabase.query(tableName,
                    DbConst.USER_INFO_TABLE_COLUMN.USER_INFO_COLUMNS, selection.toString(),
                    selectionArgs,
                    null, null, null);
            while (cursor.moveToNext()) {
                DBUserData data = DbUtil.getDBUserData(cursor);
                list.add(data);
            }
        } catch (Exception e) {
            // If the read fails, the warning is logged and the status update below still runs over
            // the rows already collected.
            mILog.w(TAG, EntLog.getMessage(e), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 查询这些数据之后就去更新数据状态为-2
        mWritableDatabase.beginTransaction();
        try {
            StringBuilder whereClause = new StringBuilder();
            whereClause
                    .append("item_id")
                    .append(" = ? AND ")
                    .append("uid")
                    .append(" = ? AND ")
                    .append("ext_params")
                    .append(" = ?");
            // The update is keyed by item_id, uid and ext_params, not source_type. Any other row
            // sharing that key is set to -2 as well.
            for (DBUserData it : list) {
                String[] whereArgs = new String[]{
                        it.getItemId(),
                        String.valueOf(it.getUid()),
                        it.getExtParams()};

                ContentValues cv = new ContentValues(1);
                cv.put("status", -2);

                mWritableDatabase.update(tableName, cv, whereClause.toString(), whereArgs);
            }
            mWritableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        } finally {
            // 关闭事务
            mWritableDatabase.endTransaction();
        }

        return list;
    }

    //查询模板id列表
    private List<String> queryTemplateIdList(List<String> itemIdList) {
        // Collects distinct template ids in first-seen order across all item ids. For example,
        // item a giving T1 and T2 and item b giving T2 returns [T1, T2].
        createTemplateTableIfNotExit(mWritableDatabase);
        List<String> templateIdList = new ArrayList<>();
        String[] colunmns = { "template_id" };
        String selection = "item_id = ?";
        Cursor cursor = null;
        try {

            for (String itemId : itemIdList) {
                String[] selectionArgs = { itemId };
                cursor = mWritableDatabase.query(
                        DbUtil.getTemplateTableName(), colunmns, selection,
                        selectionArgs, null, null, null);
                while (cursor.moveToNext()) {
                    String templateId = cursor.getString(cursor.getColumnIndexOrThrow("template_id"));
                    // Skips ids already collected, so a template reached through several items
                    // appears once.
                    if (templateIdList.contains(templateId)) {
                        continue;
                    }
                    templateIdList.add(templateId);
                }
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return templateIdList;
    }

    //创建模板表
    private void createTemplateTableIfNotExit(SQLiteDatabase database) {
        // Locale.ROOT keeps the formatted SQL the same whatever the device locale is. The
        // statement is built from the current language and executed before every template read or
        // write.
        String createTableUserInfo = String.format(Locale.ROOT,
                DbConst.Sql.CREATE_TABLE_TEMPLATE, UIVSUtil.getLanguage());
        database.execSQL(createTableUserInfo);
    }

    //创建用户数据表
    private void createUserInfoTableIfNotExit(SQLiteDatabase database) {
        // The statement is rebuilt on each call from the current language and the current uid, so
        // a change in either applies to the next operation without recreating the handler.
        String createTableUserInfo = String.format(Locale.ROOT,
                DbConst.Sql.CREATE_TABLE_USER_INFO, UIVSUtil.getLanguage(),
                Dagger.instance.getSDKCmp().getCurrentUid());
        database.execSQL(createTableUserInfo);
    }
}
