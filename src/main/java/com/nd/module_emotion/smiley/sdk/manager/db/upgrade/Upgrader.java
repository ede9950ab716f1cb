/*
 * Base for one schema migration step: each subclass records the version it upgrades to and runs
 * its SQL in upgrade.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class Upgrader {
    public int  toNewVersion;

    public Upgrader(int newVersion){
        this.toNewVersion = newVersion;
    }


    public abstract void upgrade(Context context, SQLiteDatabase db, int oldDB, int newDB);
}
