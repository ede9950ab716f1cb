/*
 * Maps NetworkMonitorCell objects to the sixteen-column NETWORK_MONITOR_CELL table for greenDAO's
 * AbstractDao. Writes go through bindValues, which places each field at its 1-based statement
 * index. Reads go through readKey and readEntity, which take each field from the cursor at offset
 * plus the property ordinal. The stack list is the only field that is transformed: stackConverter
 * turns it into a single TEXT value and back. After an insert, updateKeyAfterInsert writes the new
 * row id onto the entity, and getKey and hasKey use that id to tell stored rows from new ones.
 */
package com.nd.sdp.networkmonitor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "NETWORK_MONITOR_CELL", in the form greenDAO generates.
 */
public class NetworkMonitorCellDao extends AbstractDao<NetworkMonitorCell, Long> {

    public static final String TABLENAME = "NETWORK_MONITOR_CELL";

    /**
     * Properties of entity NetworkMonitorCell; can be used for QueryBuilder and for referencing
     * column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 15 in column order. A field at ordinal n is bound at index n+1 and
         * read at cursor offset+n, so Timestamp at ordinal 10 is bound at 11 and read at
         * offset+10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Hostname = new Property(3, String.class, "hostname", false, "HOSTNAME");
        public final static Property Method = new Property(4, String.class, "method", false, "METHOD");
        public final static Property Params = new Property(5, String.class, "params", false, "PARAMS");
        public final static Property Headers = new Property(6, String.class, "headers", false, "HEADERS");
        /**
         * The primitive types here match the NOT NULL columns created below; the DAO binds and
         * reads them with no null check.
         */
        public final static Property Status_code = new Property(7, int.class, "status_code", false, "STATUS_CODE");
        public final static Property Elapsed = new Property(8, long.class, "elapsed", false, "ELAPSED");
        public final static Property Size = new Property(9, long.class, "size", false, "SIZE");
        public final static Property Timestamp = new Property(10, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Network_type = new Property(11, String.class, "network_type", false, "NETWORK_TYPE");
        public final static Property System_version = new Property(12, String.class, "system_version", false, "SYSTEM_VERSION");
        public final static Property App_version = new Property(13, String.class, "app_version", false, "APP_VERSION");
        public final static Property Build_version = new Property(14, String.class, "build_version", false, "BUILD_VERSION");
        /**
         * Declared as String because the list is stored as its converted text, not as a list
         * column.
         */
        public final static Property Stack = new Property(15, String.class, "stack", false, "STACK");
    }

    /**
     * Converts between the entity's List<String> stack and the single string bound to and read
     * from the STACK column; one instance serves every row handled by this DAO.
     */
    private final StringConverter stackConverter = new StringConverter();

    public NetworkMonitorCellDao(DaoConfig config) {
        super(config);
    }

    public NetworkMonitorCellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable TEXT columns hold the reference fields, and the four primitive fields get
        // INTEGER NOT NULL. Adding a column means changing this statement, the Properties, both
        // bindValues overloads and both readEntity methods, and raising DaoMaster.SCHEMA_VERSION.
        db.execSQL("CREATE TABLE " + constraint + "\"NETWORK_MONITOR_CELL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"UID\" TEXT," + //
                "\"URL\" TEXT," + //
                "\"HOSTNAME\" TEXT," + //
                "\"METHOD\" TEXT," + //
                "\"PARAMS\" TEXT," + //
                "\"HEADERS\" TEXT," + //
                "\"STATUS_CODE\" INTEGER NOT NULL," + //
                "\"ELAPSED\" INTEGER NOT NULL," + //
                "\"SIZE\" INTEGER NOT NULL," + //
                "\"TIMESTAMP\" INTEGER NOT NULL," + //
                "\"NETWORK_TYPE\" TEXT," + //
                "\"SYSTEM_VERSION\" TEXT," + //
                "\"APP_VERSION\" TEXT," + //
                "\"BUILD_VERSION\" TEXT," + //
                "\"STACK\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NETWORK_MONITOR_CELL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkMonitorCell entity) {
        // Clearing matters because greenDAO reuses the statement. Each null field is skipped and
        // so goes in as SQL NULL, and it must not keep a value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // With id null, the _id parameter stays unbound and the AUTOINCREMENT column supplies a
        // new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String hostname = entity.getHostname();
        if (hostname != null) {
            stmt.bindString(4, hostname);
        }
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(5, method);
        }
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(6, params);
        }
        String headers = entity.getHeaders();
        if (headers != null) {
            stmt.bindString(7, headers);
        }
        // Primitive fields are always bound, so an unset status_code, elapsed, size or timestamp
        // is stored as 0.
        stmt.bindLong(8, entity.getStatus_code());
        stmt.bindLong(9, entity.getElapsed());
        stmt.bindLong(10, entity.getSize());
        stmt.bindLong(11, entity.getTimestamp());
        String network_type = entity.getNetwork_type();
        if (network_type != null) {
            stmt.bindString(12, network_type);
        }
        String system_version = entity.getSystem_version();
        if (system_version != null) {
            stmt.bindString(13, system_version);
        }
        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(14, app_version);
        }
        String build_version = entity.getBuild_version();
        if (build_version != null) {
            stmt.bindString(15, build_version);
        }
        List<String> stack = entity.getStack();
        // The converter is called only for a non-null list; a null stack is left unbound and
        // stored as NULL.
        if (stack != null) {
            stmt.bindString(16, stackConverter.convertToDatabaseValue(stack));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkMonitorCell entity) {
        // Same binding as the DatabaseStatement overload but on a raw SQLiteStatement; the two
        // must stay identical, index for index.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String hostname = entity.getHostname();
        if (hostname != null) {
            stmt.bindString(4, hostname);
        }
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(5, method);
        }
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(6, params);
        }
        String headers = entity.getHeaders();
        if (headers != null) {
            stmt.bindString(7, headers);
        }
        stmt.bindLong(8, entity.getStatus_code());
        stmt.bindLong(9, entity.getElapsed());
        stmt.bindLong(10, entity.getSize());
        stmt.bindLong(11, entity.getTimestamp());
        String network_type = entity.getNetwork_type();
        if (network_type != null) {
            stmt.bindString(12, network_type);
        }
        String system_version = entity.getSystem_version();
        if (system_version != null) {
            stmt.bindString(13, system_version);
        }
        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(14, app_version);
        }
        String build_version = entity.getBuild_version();
        if (build_version != null) {
            stmt.bindString(15, build_version);
        }
        List<String> stack = entity.getStack();
        if (stack != null) {
            stmt.bindString(16, stackConverter.convertToDatabaseValue(stack));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so it is read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetworkMonitorCell readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order. Each nullable column is checked with isNull
        // before it is read, so SQL NULL comes back as null, while the NOT NULL columns at
        // offset+7 to offset+10 are read directly.
        return new NetworkMonitorCell( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getLong(offset + 8),
                cursor.getLong(offset + 9),
                cursor.getLong(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : stackConverter.convertToEntityProperty(cursor.getString(offset + 15))
        );
    }

    /**
     * Refills an existing entity in place, overwriting every field including the key, with the
     * same null handling as the readEntity that builds a new instance.
     */
    @Override
    public void readEntity(Cursor cursor, NetworkMonitorCell entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHostname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMethod(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParams(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeaders(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus_code(cursor.getInt(offset + 7));
        entity.setElapsed(cursor.getLong(offset + 8));
        entity.setSize(cursor.getLong(offset + 9));
        entity.setTimestamp(cursor.getLong(offset + 10));
        entity.setNetwork_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSystem_version(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setApp_version(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBuild_version(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The converter runs only when STACK is not NULL, so a row stored with no stack reads back
        // as a null list.
        entity.setStack(cursor.isNull(offset + 15) ? null : stackConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    @Override
    protected final Long updateKeyAfterInsert(NetworkMonitorCell entity, long rowId) {
        // Copies SQLite's row id onto the entity so later updates and deletes can find the row;
        // _id is an INTEGER PRIMARY KEY, so the row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetworkMonitorCell entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NetworkMonitorCell entity) {
        // An entity counts as stored once it has an id; greenDAO's save uses this to choose update
        // over insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that instances of this entity may be updated in place
        // through the in-place readEntity.
        return true;
    }
}
