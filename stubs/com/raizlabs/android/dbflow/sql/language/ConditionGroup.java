package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for DBFlow (not served): conditions that must all hold. */
public class ConditionGroup implements SQLOperator {
    private final List<SQLOperator> mConditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    /**
     * Joins by AND only; DBFlow's group also has or().
     */
    public ConditionGroup and(SQLOperator condition) {
        mConditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return mConditions.isEmpty();
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (SQLOperator condition : mConditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append('(').append(condition.getQuery()).append(')');
        }
        return query.toString();
    }

    @Override
    public void appendArgs(List<String> args) {
        for (SQLOperator condition : mConditions) {
            condition.appendArgs(args);
        }
    }
}
