package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** Stand-in for DBFlow (not served): a column compared with a value. */
public class Condition implements SQLOperator {
    private final String mColumn;
    private final String mOperation;
    private final Object mValue;

    Condition(String column, String operation, Object value) {
        mColumn = column;
        mOperation = operation;
        mValue = value;
    }

    public static Condition column(String column, String operation, Object value) {
        return new Condition(column, operation, value);
    }

    @Override
    public String getQuery() {
        if (mValue == null) {
            return mColumn + ("=".equals(mOperation) ? " IS NULL" : " IS NOT NULL");
        }
        // Leaves a ? bound through appendArgs, where DBFlow writes the value into the SQL text.
        return mColumn + mOperation + "?";
    }

    @Override
    public void appendArgs(List<String> args) {
        if (mValue != null) {
            args.add(mValue instanceof Boolean ? ((Boolean) mValue ? "1" : "0") : String.valueOf(mValue));
        }
    }
}
