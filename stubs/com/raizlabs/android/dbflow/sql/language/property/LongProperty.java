package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

/** Stand-in for DBFlow (not served): a long column. */
public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }

    public Condition eq(long value) {
        return condition("=", value);
    }

    public Condition notEq(long value) {
        return condition("!=", value);
    }
}
