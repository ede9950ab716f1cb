package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow (not served): a piece of a WHERE clause with "?" for its values. */
public interface SQLOperator {
    String getQuery();

    void appendArgs(List<String> args);
}
