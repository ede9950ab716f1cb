package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow (not served): a statement on one table, before its WHERE. */
public class From<T> extends Where<T> {
    From(Class<T> table, String statement) {
        super(table, statement);
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }
}
