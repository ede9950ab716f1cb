package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow (not served): how one model class maps to its table; the generated
 * subclass gives the SQL and the binding, this class saves and deletes with them.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition mDatabase;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        mDatabase = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    /** Inserts the row, or updates it when its primary key is stored already. */
    public synchronized void save(T model) {
        DatabaseWrapper database = mDatabase.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (exists(model, database)) {
            bindToContentValues(values, model);
            ConditionGroup primary = getPrimaryConditionClause(model);
            // Unlike DBFlow's saver, an update that matches no row is not followed by an insert.
            database.update(getTableName(), values, primary.getQuery(), args(primary));
        } else {
            bindToInsertValues(values, model);
            // The new row id is dropped, where DBFlow writes it back into an autoincrement key.
            database.insert(getTableName(), values);
        }
    }

    public synchronized void delete(T model) {
        ConditionGroup primary = getPrimaryConditionClause(model);
        mDatabase.getWritableDatabase().delete(getTableName(), primary.getQuery(), args(primary));
    }

    public boolean exists(T model) {
        return exists(model, mDatabase.getWritableDatabase());
    }

    private static String[] args(ConditionGroup group) {
        List<String> args = new ArrayList<>();
        group.appendArgs(args);
        return args.toArray(new String[args.size()]);
    }
}
