package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Stand-in for DBFlow (not served): SELECT {columns} FROM a model's table. */
public class Select {
    private final String mColumns;

    public Select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(',');
            }
            columns.append(property.getQuery());
        }
        mColumns = columns.length() == 0 ? "*" : columns.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "SELECT " + mColumns);
    }
}
