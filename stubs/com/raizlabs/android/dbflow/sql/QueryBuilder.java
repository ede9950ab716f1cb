package com.raizlabs.android.dbflow.sql;

/** Stand-in for DBFlow (not served): SQL text helpers. */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    /** A name in backquotes, unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
