package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow (not served): DELETE FROM a model's table. */
public class Delete {
    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "DELETE");
    }
}
