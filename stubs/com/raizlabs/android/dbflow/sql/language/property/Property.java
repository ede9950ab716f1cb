package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

/** Stand-in for DBFlow (not served): a column holding T. */
public class Property<T> extends BaseProperty {
    public Property(Class<?> table, String name) {
        super(table, name);
    }

    public Condition eq(T value) {
        return condition("=", value);
    }

    public Condition notEq(T value) {
        return condition("!=", value);
    }
}
