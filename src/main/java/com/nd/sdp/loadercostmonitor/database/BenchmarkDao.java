/*
 * Maps Benchmark objects to the three-column BENCHMARK table for greenDAO's AbstractDao. Writes go
 * through bindValues, which puts each field at its 1-based statement index. Reads go through
 * readKey and readEntity, which take each field from the cursor at offset plus the property
 * ordinal. After an insert, updateKeyAfterInsert copies the generated row id back onto the entity,
 * and getKey and hasKey use that id to tell stored rows from new ones. The Properties ordinals,
 * the CREATE TABLE column order, the bind indices and the cursor offsets must all stay in the same
 * order.
 */
package com.nd.sdp.loadercostmonitor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BENCHMARK", in the form greenDAO generates.
 */
public class BenchmarkDao extends AbstractDao<Benchmark, Long> {

    public static final String TABLENAME = "BENCHMARK";

    /**
     * Properties of entity Benchmark; can be used for QueryBuilder and for referencing column
     * names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal is the cursor offset added in readEntity and
         * one less than the bind index, so FilePath at ordinal 1 is bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public final static Property Md5 = new Property(2, String.class, "md5", false, "MD5");
    }

    public BenchmarkDao(DaoConfig config) {
        super(config);
    }

    public BenchmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DaoMaster.OpenHelper.onCreate calls this with ifNotExists false. AUTOINCREMENT lets an
        // insert with an unbound _id get a fresh id that SQLite does not reuse.
        db.execSQL("CREATE TABLE " + constraint + "\"BENCHMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"FILE_PATH\" TEXT," + //
                "\"MD5\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BENCHMARK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Benchmark entity) {
        // Clearing first matters because the statement is reused across rows. A null field is
        // simply left unbound, so it must not keep the previous row's value; unbound parameters go
        // in as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Benchmark entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // change together, index for index.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Benchmark readEntity(Cursor cursor, int offset) {
        return new Benchmark( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Benchmark entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Benchmark entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Benchmark entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Benchmark entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
