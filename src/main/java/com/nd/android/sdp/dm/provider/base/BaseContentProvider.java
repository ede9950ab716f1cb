/*
 * Implements the ContentProvider operations over the database of the subclass's SQLiteOpenHelper.
 * Each call first asks buildQueryArgs for the table and selection of its uri, then runs on the
 * writable database. A write that changes rows notifies a uri: insert uses the new row's uri,
 * while bulkInsert, update and delete use the uri given. The subclass supplies the helper, the uri
 * mapping and whether bulk inserts share a transaction.
 */
package com.nd.android.sdp.dm.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.nd.android.sdp.dm.provider.QueryArgs;

/**
 * A ContentProvider over one SQLiteOpenHelper: the subclass maps each uri to its table and
 * selection (buildQueryArgs); each change is notified on the uri of what changed.
 */
public abstract class BaseContentProvider extends ContentProvider {

    private SQLiteOpenHelper mOpenHelper;

    protected abstract SQLiteOpenHelper getOpenHelper();

    protected abstract boolean usesTransactions();

    protected abstract QueryArgs buildQueryArgs(Uri uri, String where, String[] whereArgs);

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The helper is fetched on first database use rather than in onCreate, and getWritableDatabase
     * opens or creates the file on its first call.
     */
    private SQLiteDatabase db() {
        if (mOpenHelper == null) {
            mOpenHelper = getOpenHelper();
        }
        return mOpenHelper.getWritableDatabase();
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        QueryArgs args = buildQueryArgs(uri, null, null);
        // insertOrThrow throws SQLException on failure, so no uri with id -1 is returned or
        // notified.
        long id = db().insertOrThrow(args.table, null, values);
        Uri result = ContentUris.withAppendedId(uri, id);
        // The row uri is notified, which lets DownloadObserver parse the new row's id from it.
        notifyChange(result);
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        QueryArgs args = buildQueryArgs(uri, null, null);
        SQLiteDatabase db = db();
        // usesTransactions is asked three times and must give the same answer each time, or begin
        // and end calls would not pair.
        if (usesTransactions()) {
            db.beginTransaction();
        }
        try {
            for (ContentValues value : values) {
                // Inside a transaction, a throw skips setTransactionSuccessful, so endTransaction
                // rolls back every row. Without one, rows before the failing one stay. Either way
                // nothing is notified.
                db.insertOrThrow(args.table, null, value);
            }
            if (usesTransactions()) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (usesTransactions()) {
                db.endTransaction();
            }
        }
        // Only the uri given is notified, so an observer that needs a row id gets none from a bulk
        // insert.
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        QueryArgs args = buildQueryArgs(uri, where, whereArgs);
        // whereArgs are passed as given, so args.selection must keep their placeholders in the
        // caller's order.
        int count = db().update(args.table, values, args.selection, whereArgs);
        // Nothing is notified when no row changed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        QueryArgs args = buildQueryArgs(uri, where, whereArgs);
        int count = db().delete(args.table, args.selection, whereArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryArgs args = buildQueryArgs(uri, selection, selectionArgs);
        // Reads from args.tables, which can differ from the single table that writes use.
        Cursor cursor = db().query(args.tables, projection, args.selection, selectionArgs, null, null, sortOrder);
        // The cursor is told of later notifications on this uri and its descendants.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
}
