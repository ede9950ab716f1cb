package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

/** Stand-in for DBFlow (not served): a column of a model's table. */
public abstract class BaseProperty implements IProperty {
    private final Class<?> mTable;
    private final String mName;

    protected BaseProperty(Class<?> table, String name) {
        mTable = table;
        mName = name;
    }

    public Class<?> getTable() {
        return mTable;
    }

    /** The column's name, as a ContentValues or cursor key. */
    public String getCursorKey() {
        return mName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(mName);
    }

    protected Condition condition(String operation, Object value) {
        return Condition.column(getQuery(), operation, value);
    }
}
