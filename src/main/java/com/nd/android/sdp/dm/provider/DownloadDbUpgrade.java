/*
 * Database lifecycle hooks for the downloads table: the create, open and downgrade hooks do
 * nothing. addIndexes creates three indexes: on md5, on md5 with state, and on url.
 */
package com.nd.android.sdp.dm.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;

public class DownloadDbUpgrade {

    private static final String TAG = DownloadDbUpgrade.class.getSimpleName();

    public DownloadDbUpgrade() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onCreate(Context context, SQLiteDatabase db) {

    }

    public void onOpen(Context context, SQLiteDatabase db) {

    }

    public void onDowngrade(Context context, SQLiteDatabase db) {

    }

    public void addIndexes(Context context, SQLiteDatabase db,
                           int oldVersion, int newVersion) {
        // Plain CREATE INDEX without IF NOT EXISTS makes SQLite fail when an index of that name
        // exists, so call this only while the indexes are absent; the version arguments are not
        // consulted.
        db.execSQL("CREATE INDEX 'md5_index' ON 'downloads' ('md5');");
        db.execSQL("CREATE INDEX 'mdt_state_index' ON 'downloads' (md5,state);");
        db.execSQL("CREATE INDEX 'url_index' ON 'downloads' ('url');");
    }
}
