/*
 * Exposes the downloads table through a content provider whose authority is the package name plus
 * ".provider". init must run before any URI is matched, since it sets the authority and registers
 * "downloads" (code 0, whole table) and "downloads/#" (code 1, one row). The insert, update,
 * delete and query overrides pass straight to BaseContentProvider. This class supplies the table
 * and row filter for a URI through buildQueryArgs.
 */
package com.nd.android.sdp.dm.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.nd.android.sdp.dm.provider.base.BaseContentProvider;
import com.nd.sdp.imapp.fix.Hack;

public class DownloadProvider extends BaseContentProvider {
    private static final String TAG = DownloadProvider.class.getSimpleName();

    /**
     * Both stay null until init runs.
     */
    public static String authority;
    public static String baseUri;

    /**
     * Static and shared by every provider instance; it matches nothing until init registers its
     * patterns.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public DownloadProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init(Context context) {
        authority = context.getPackageName() + ".provider";
        baseUri = "content://" + authority;

        uriMatcher.addURI(authority, "downloads", 0);
        uriMatcher.addURI(authority, "downloads/#", 1);
    }

    @Override
    protected SQLiteOpenHelper getOpenHelper() {
        return DownloadDbHelperFactory.create(getContext());
    }

    @Override
    protected boolean usesTransactions() {
        return false;
    }

    @Override
    public String getType(Uri uri) {
        // Code 0 gives the directory MIME type, code 1 the single-item type, and an unregistered
        // URI gives null.
        switch (uriMatcher.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/downloads";
            case 1:
                return "vnd.android.cursor.item/downloads";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return super.update(uri, values, where, whereArgs);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        return super.delete(uri, where, whereArgs);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected QueryArgs buildQueryArgs(Uri uri, String where, String[] whereArgs) {
        QueryArgs args = new QueryArgs();
        // Both codes share the same table and id column; only code 1 narrows the selection to one
        // row.
        int match = uriMatcher.match(uri);
        switch (match) {
            case 0:
            case 1:
                args.table = "downloads";
                args.idColumn = "_id";
                args.tables = "downloads";
                args.idColumnQualified = "downloads._id";

                String idStr = null;
                switch (match) {
                    case 1:
                        // For ".../downloads/42" this yields "42"; the "#" pattern matches only
                        // digits, so the value is placed unquoted in SQL.
                        idStr = uri.getLastPathSegment();
                        break;
                }

                // With where "state=2" the selection becomes "downloads._id=42 and (state=2)". The
                // parentheses stop an OR in the caller's clause from escaping the id filter.
                if (idStr != null) {
                    if (where != null) {
                        args.selection = args.table + "." + args.idColumn +
                                "=" + idStr + " and (" + where + ")";
                    } else {
                        args.selection = args.table + "." + args.idColumn +
                                "=" + idStr;
                    }
                } else {
                    // On the table URI the caller's clause passes through unchanged, including
                    // null.
                    args.selection = where;
                }

                break;
            default:
                // Any URI not registered by init lands here, including every URI when init has not
                // run.
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this " +
                        "ContentProvider");
        }

        return args;
    }
}
