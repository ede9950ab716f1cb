package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DBFlow (not served): one SQLite database, "{name}.db", with a table for each model
 * whose adapter the generated subclass registers. Tables are made when the file is made and, as
 * "IF NOT EXISTS", on each upgrade.
 */
public abstract class DatabaseDefinition {
    protected final Map<Integer, List<Object>> migrationMap = new HashMap<>();
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    private DatabaseWrapper mWrapper;

    public abstract Class getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (mWrapper == null) {
            String file = isInMemory() ? null : getDatabaseName() + ".db";
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(), file, null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // This stub never calls isForeignKeysSupported, so foreign keys are not
                    // switched on, unlike DBFlow, which enables them when the definition supports
                    // them.
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Only the creation queries run here, so nothing in migrationMap is ever
                    // applied on an upgrade, unlike DBFlow, whose open helper also runs the
                    // migrations between the old and new versions.
                    createTables(db);
                }
            };
            mWrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return mWrapper;
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }
}
