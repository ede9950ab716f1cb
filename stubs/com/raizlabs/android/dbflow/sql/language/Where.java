package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow (not served): a statement with its conditions, ready to run. */
public class Where<T> {
    private final Class<T> mTable;
    private final String mStatement;
    private final ConditionGroup mConditions = ConditionGroup.clause();

    Where(Class<T> table, String statement) {
        mTable = table;
        mStatement = statement;
    }

    public Where<T> and(SQLOperator condition) {
        mConditions.and(condition);
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(mTable);
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(mTable).getWritableDatabase();
    }

    private String whereClause() {
        return mConditions.isEmpty() ? "" : " WHERE " + mConditions.getQuery();
    }

    private String[] args() {
        List<String> args = new ArrayList<>();
        mConditions.appendArgs(args);
        return args.toArray(new String[args.size()]);
    }

    public String getQuery() {
        return mStatement + " FROM " + adapter().getTableName() + whereClause();
    }

    /** Runs a DELETE or UPDATE. */
    public void execute() {
        database().execSQL(getQuery(), args());
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = adapter();
        List<T> models = new ArrayList<>();
        Cursor cursor = database().rawQuery(getQuery(), args());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public T querySingle() {
        // Loads every matching row and keeps the first, where DBFlow adds LIMIT 1 to the query.
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public long count(DatabaseWrapper wrapper) {
        Cursor cursor = wrapper.rawQuery("SELECT COUNT(*) FROM " + adapter().getTableName() + whereClause(), args());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long count() {
        return count(database());
    }
}
