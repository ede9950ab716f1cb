/*
 * Stores and reads visual-track binding events in the v_track_binding_event table that
 * SqliteHelper creates. insertBindingEvent skips null, illegal and already-stored events, using
 * isBindingEventExist to match all five columns exactly. insertBindingEvents loops over it and
 * counts successes. queryBindingEvents rebuilds each row into a BindingEvent, parsing the stored
 * path string back into PathElement objects, and clearBindingEvents empties the table. The extra
 * and state columns are never written or read here.
 */
package com.nd.cloudatlas.persist.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.cloudatlas.data.vtrack.BindingEvent;
import com.nd.cloudatlas.data.vtrack.PathElement;
import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SqliteVTrackDao implements IVTrackDao {

    private static final String LOGTAG = SqliteVTrackDao.class.getSimpleName();

    /**
     * May be null; each method then returns its empty result (-1, 0, null or false) without
     * touching the database.
     */
    private SqliteHelper mSqliteHelper;

    public SqliteVTrackDao (SqliteHelper sqliteHelper) {
        mSqliteHelper = sqliteHelper;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Returns the new row id, or -1 when the helper or event is null, isLegal() is false, the same
     * five column values are already stored, or the insert itself fails.
     */
    @Override
    public long insertBindingEvent(BindingEvent bindingEvent) {
        long id = -1;
        if (null == mSqliteHelper || null == bindingEvent || !bindingEvent.isLegal()) {
            return id;
        }

        if (isBindingEventExist(bindingEvent)) {
            VTrackLog.w(LOGTAG, "数据库中已存在" + bindingEvent);
            return id;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("activity_name", bindingEvent.getActivityName());
        contentValues.put("event_name", bindingEvent.getEventName());
        contentValues.put("event_code", bindingEvent.getEventCode());
        contentValues.put("event_type", bindingEvent.getEventType());
        // Stored as the string from getPathString(); the duplicate check compares this text
        // exactly, and queryBindingEvents parses it as a JSON array.
        contentValues.put("path", bindingEvent.getPathString());

        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        id = db.insert(SqliteHelper.TABLE_V_TRACK_BINDING_EVENT, null, contentValues);
        return id;
    }

    /**
     * Counts only inserts that produced a row id: for three events where one is a duplicate and
     * one is illegal, the result is 1.
     */
    @Override
    public int insertBindingEvents(List<BindingEvent> bindingEvents) {
        int count = 0;
        if (null == mSqliteHelper || null == bindingEvents || bindingEvents.isEmpty()) {
            return count;
        }

        for (BindingEvent bindingEvent : bindingEvents) {
            long result = insertBindingEvent(bindingEvent);
            if (-1 != result) {
                count ++;
            }
        }

        return count;
    }

    /**
     * A null where clause deletes every row, and the return value is how many rows were removed.
     */
    @Override
    public int clearBindingEvents() {
        int row = 0;
        if (null == mSqliteHelper) {
            return row;
        }

        SQLiteDatabase db = mSqliteHelper.getWritableDatabase();
        row = db.delete(SqliteHelper.TABLE_V_TRACK_BINDING_EVENT, null, null);
        return row;
    }

    /**
     * Returns null only when the helper is null; an empty table gives an empty list.
     */
    @Override
    public List<BindingEvent> queryBindingEvents() {
        if (null == mSqliteHelper) {
            return null;
        }

        List<BindingEvent> bindingEvents = new ArrayList<BindingEvent>();

        SQLiteDatabase db = mSqliteHelper.getReadableDatabase();
        Cursor cursor = db.query(SqliteHelper.TABLE_V_TRACK_BINDING_EVENT, null, null, null, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                BindingEvent bindingEvent = new BindingEvent();
                String activityName = cursor.getString(cursor.getColumnIndex("activity_name"));
                bindingEvent.setActivityName(activityName);

                String eventName = cursor.getString(cursor.getColumnIndex("event_name"));
                bindingEvent.setEventName(eventName);

                String eventCode = cursor.getString(cursor.getColumnIndex("event_code"));
                bindingEvent.setEventCode(eventCode);

                String eventType = cursor.getString(cursor.getColumnIndex("event_type"));
                bindingEvent.setEventType(eventType);

                // Stays null when the column is null or its text is not a JSON array. If a later
                // element is not a JSON object, the exception is swallowed and the list keeps only
                // the elements parsed before it.
                List<PathElement> path = null;
                String pathStr = cursor.getString(cursor.getColumnIndex("path"));
                if (null != pathStr) {
                    try {
                        JSONArray jsonArray = new JSONArray(pathStr);
                        path = new ArrayList<PathElement>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PathElement pathElement = new PathElement();
                            // The returned instance replaces the empty one, and a null return is
                            // dropped rather than added.
                            pathElement = pathElement.createFromJSONObject(jsonArray.getJSONObject(i));
                            if (null != pathElement) {
                                path.add(pathElement);
                            }
                        }


                    } catch (JSONException e) {

                    }
                }
                bindingEvent.setPath(path);

                bindingEvents.add(bindingEvent);
            } while (cursor.moveToNext());
        }

        if (null != cursor) {
            cursor.close();
        }

        return bindingEvents;
    }


    @Override
    public boolean isBindingEventExist(BindingEvent bindingEvent) {
        if (null == mSqliteHelper) {
            return false;
        }
        if (null == bindingEvent) {
            return false;
        }

        boolean result = false;
        SQLiteDatabase db = mSqliteHelper.getReadableDatabase();
        // Only _id is projected because the caller needs to know whether any row matches, not what
        // it contains.
        Cursor cursor = db.query(SqliteHelper.TABLE_V_TRACK_BINDING_EVENT,
                new String[]{SqliteHelper._ID},
                "activity_name = ? and "
                + "event_name = ? and "
                + "event_code = ? and "
                + "event_type = ? and "
                + "path = ? ",
                new String[]{
                        bindingEvent.getActivityName(),
                    bindingEvent.getEventName(),
                    bindingEvent.getEventCode(),
                    bindingEvent.getEventType(),
                    bindingEvent.getPathString()},
                null,
                null,
                null);
        // True when at least one row matches all five values.
        if (null != cursor && cursor.moveToFirst()) {
            result = true;
        }
        if (null != cursor) {
            cursor.close();
        }

        return result;
    }
}
