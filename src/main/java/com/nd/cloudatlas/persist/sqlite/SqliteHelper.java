/*
 * Creates and versions the SQLite file cloud_atlas.db, which stores session status, login history,
 * events, errors, device details and visual-track binding events. SQLiteOpenHelper calls onCreate
 * on a fresh database, which builds all six tables. It calls onUpgrade when the stored schema is
 * older than DB_VERSION, and onUpgrade only adds the binding-event table. Every table shares an
 * autoincrement _id key plus trailing extra text and state integer columns, and the table-name
 * constants are how the DAOs in this package address them.
 */
package com.nd.cloudatlas.persist.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cloud_atlas.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade then
     * needs a matching case, or tables added to onCreate will exist only on fresh installs.
     */
    private static final int DB_VERSION = 2;

    /**
     * Package-visible so the DAOs in this package can name tables; of the table names, only the
     * binding-event one below is public.
     */
    static final String TABLE_SESSION_STATUS = "session_status";
    static final String TABLE_LOGIN_HIS = "login_his";
    static final String TABLE_EVENT = "event";
    static final String TABLE_ERROR = "error";
    static final String TABLE_DEVICE = "device";

    /* visual track */
    public static final String TABLE_V_TRACK_BINDING_EVENT = "v_track_binding_event";

    /**
     * Primary key column present in every table; the binding-event DAO uses it as its only
     * projection when checking for duplicates.
     */
    static final String _ID = "_id";
    /**
     * STATE and EXTRA are appended as the last two columns of every table.
     */
    private static final String STATE = "state";
    private static final String EXTRA = "extra";

    public SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database has no schema yet, so it must create every table the current
        // version expects, including the one onUpgrade adds.
        LogProxy.d("SqliteHelper.onCreate, DB_VERSION = " + DB_VERSION);

        createTableOfSessionStatus(db);
        createTableOfLoginHis(db);
        createTableOfEvent(db);
        createTableOfError(db);
        createTableOfDeviceInfo(db);
        createTableOfVTrackBindingEvent(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogProxy.d("SqliteHelper.onUpgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // Dispatches on the target version alone: an upgrade to 2 creates the binding-event table
        // whatever the old version was, and any other target falls to default and changes nothing.
        switch (newVersion) {
            case 2:
                createTableOfVTrackBindingEvent(db);
                break;

            default:
                break;
        }
    }

    /**
     * Times are stored twice, as an integer and as a formatted string in time_format.
     */
    private void createTableOfSessionStatus(@NonNull SQLiteDatabase db){
        db.execSQL("create table " + TABLE_SESSION_STATUS
                + "(_id integer primary key autoincrement, "
                + "session_id varchar(64), "
                + "session_status integer, "
                + "user_id varchar(64), "
                + "app_ver varchar(64), "
                + "is_register integer, "
                + "time integer, "
                + "time_format varchar(64), "
                + "ip varchar(64), "
                + "gps varchar(64), "
                + "network_type varchar(64), "
                + "battery integer, "
                + "remain_ram varchar(64), "
                + EXTRA + " text, "
                + STATE + " integer )");
    }

    private void createTableOfLoginHis(@NonNull SQLiteDatabase db){
        db.execSQL("create table " + TABLE_LOGIN_HIS
                + "(_id integer primary key autoincrement, "
                + "userId varchar(64), "
                + "type integer, "
                + "provider varchar(64), "
                + "time integer, "
                + "timeFormat varchar(64), "
                + "session_id varchar(64), "
                + EXTRA + " text, "
                + STATE + " integer )");
    }

    private void createTableOfEvent(@NonNull SQLiteDatabase db){
        db.execSQL("create table " + TABLE_EVENT
                + "(_id integer primary key autoincrement, "
                + "id varchar(64), "
                + "userId varchar(64), "
                + "app_ver varchar(64), "
                + "time integer, "
                + "timeFormat varchar(64), "
                + "value text, "
                + EXTRA + " text, "
                + STATE + " integer )");
    }

    private void createTableOfError(@NonNull SQLiteDatabase db){
        db.execSQL("create table " + TABLE_ERROR
                + "(_id integer primary key autoincrement, "
                + "type integer, "
                + "app_ver varchar(64), "
                + "time integer, "
                + "timeFormat varchar(64), "
                + "msg text, "
                + "value text, "
                + EXTRA + " text, "
                + STATE + " integer )");
    }

    private void createTableOfDeviceInfo(@NonNull SQLiteDatabase db){
        db.execSQL("create table " + TABLE_DEVICE
                + "(_id integer primary key autoincrement, "
                + "brand varchar(64), "
                + "model varchar(64), "
                + "capacity varchar(64), "
                + "carrier varchar(64), "
                + "channelId varchar(64), "
                + "cpu varchar(64), "
                + "cpuCoreNumber integer, "
                + "cpuFrequency integer, "
                + "curBattery integer , "
                + "lang varchar(64), "
                + "manufacturer varchar(64), "
                + "network varchar(64), "
                + "ram varchar(64), "
                + "remainRam varchar(64), "
                + "screenWidth integer , "
                + "screenHeight integer , "
                + "validSince integer, "
                + "validSinceFormat varchar(64), "
                + "systemVersion varchar(64), "
                + EXTRA + " text, "
                + STATE + " integer )");
    }

    /**
     * The only creator using "if not exists", because it is called from both onCreate and
     * onUpgrade and must not throw when the table is already there.
     */
    private void createTableOfVTrackBindingEvent(@NonNull SQLiteDatabase db){
        db.execSQL("create table if not exists " + TABLE_V_TRACK_BINDING_EVENT
                + "(_id integer primary key autoincrement, "
                + "activity_name varchar(64), "
                + "event_name varchar(64), "
                + "event_code varchar(64), "
                + "event_type varchar(64), "
                + "path text, "
                + EXTRA + " text, "
                + STATE + " integer )");
    }
}
