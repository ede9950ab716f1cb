/*
 * Assembles a "select * from" statement through a fluent chain. A where call sets a condition
 * builder and and/or calls extend it; groupBy, having, orderBy, limit and offset record clause
 * parts; build then joins the parts in a fixed order. Each step returns this under a narrower
 * interface, which steers the next call. A builder made from a class gets a search adapter from
 * SearchAdapterFactory; the adapter supplies the table name and turns column arguments into names.
 * A builder made from a table name has no adapter and uses toString on column arguments.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.selectBuilder;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.db.sqlBuilder.ConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder.ConditionBuilderImpl;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.SearchAdapterFactory;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IAndBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IConnectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IGroupByBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IHavingBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IOrBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.ISelectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IWhereBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SelectBuilderImpl
        implements IWhereBuilder, IConnectBuilder, IOrBuilder, IAndBuilder, IGroupByBuilder,
        IHavingBuilder {
    private String mTableName;
    private ConditionBuilderImpl mConditionBuilder;
    private Class mClass;
    private ISearchAdapter mSearchAdapter;
    private final List<OrderBy> mOrderByList = new ArrayList<>();
    private long mLimit;
    private long mOffset;
    private String mHaving;
    private String mGroupBy;

    /**
     * Rejects null, so the adapter is always looked up, and build takes its table name from that
     * adapter.
     */
    public SelectBuilderImpl(Class pClass) {
        if (pClass == null) {
            throw new IllegalArgumentException("target class can't be null");
        }
        mClass = pClass;
        mSearchAdapter = SearchAdapterFactory.getInstance().getAdapter(mClass);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No adapter is set, so column arguments become names through toString; if the name is null,
     * build throws.
     */
    public SelectBuilderImpl(String pTableName) {
        mTableName = pTableName;
    }

    /**
     * Replaces any earlier condition with a new one. Call where before and/or, because those use
     * mConditionBuilder without a null check.
     */
    @Override
    public IConnectBuilder where(Object columnName, String operator, Object value) {
        mConditionBuilder = (ConditionBuilderImpl) ConditionBuilder.where(columnName, operator, value);
        return this;
    }

    @Override
    public IConnectBuilder where(String sql) {
        mConditionBuilder = (ConditionBuilderImpl) ConditionBuilder.where(sql);
        return this;
    }

    @Override
    public IConnectBuilder where(IConditionBuilder pBuilder) {
        mConditionBuilder = (ConditionBuilderImpl) ConditionBuilder.where(pBuilder);
        return this;
    }

    @Override
    public IAndBuilder and(Object columnName, String operator, Object value) {
        mConditionBuilder.and(columnName, operator, value);
        return this;
    }

    @Override
    public IAndBuilder and(String sql) {
        mConditionBuilder.and(sql);
        return this;
    }

    @Override
    public IAndBuilder and(IConditionBuilder pBuilder) {
        mConditionBuilder.and(pBuilder);
        return this;
    }

    @Override
    public IOrBuilder or(Object columnName, String operator, Object value) {
        mConditionBuilder.or(columnName, operator, value);
        return this;
    }

    @Override
    public IOrBuilder or(String sql) {
        mConditionBuilder.or(sql);
        return this;
    }

    @Override
    public IOrBuilder or(IConditionBuilder pBuilder) {
        mConditionBuilder.or(pBuilder);
        return this;
    }

    /**
     * Only the first flag is read, and no flag means ascending. Calls accumulate, so
     * orderBy(a).orderBy(b, true) renders "a asc , b desc".
     */
    @Override
    public ISelectBuilder orderBy(Object o, boolean... desc) {
        boolean de = false;
        if (desc != null && desc.length > 0) {
             de = desc[0];
        }

        mOrderByList.add(new OrderBy(matchColumnName(o), de));
        return this;
    }

    @Override
    public IHavingBuilder groupBy(Object column) {
        mGroupBy = matchColumnName(column);
        return this;
    }

    /**
     * A value of zero or less leaves both the limit and the offset clause out of build.
     */
    @Override
    public ISelectBuilder limit(long pLimit) {
        mLimit = pLimit;
        return this;
    }

    @Override
    public ISelectBuilder offset(long pOffset) {
        mOffset = pOffset;
        return this;
    }

    /**
     * Overwrites any earlier having clause; build writes it only when groupBy holds a non-empty
     * name.
     */
    @Override
    public ISelectBuilder havingMax(Object o) {
        mHaving = " having max(" + matchColumnName(o) + ") ";
        return this;
    }

    @Override
    public ISelectBuilder havingMin(Object o) {
        mHaving = " having min(" + matchColumnName(o) + ") ";
        return this;
    }

    /**
     * Without an adapter the input must be non-null, since toString is called on it.
     */
    private String matchColumnName(Object input) {
        return mSearchAdapter != null ? mSearchAdapter.findColumnName(input) : input.toString();
    }

    private static class OrderBy {
        private String columnName;
        private boolean desc;

        OrderBy(String pColumnName, boolean pDesc) {
            columnName = pColumnName;
            desc = pDesc;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            return columnName + (desc ? " desc" : " asc ");
        }
    }

    /**
     * An explicit table name takes precedence over the adapter's; with neither, build fails with
     * IllegalArgumentException.
     */
    private String getTableName() {
        String tableName = null;
        if (mTableName != null) {
            tableName = mTableName;
        } else if (mSearchAdapter != null) {
            tableName = mSearchAdapter.getTableName();
        } else {
            throw new IllegalArgumentException("table name is null or target class is null");
        }
        return tableName;
    }

    @Override
    public String build() {
        String tableName = getTableName();
        // For example, table "msg" with orderBy("time", true) and limit(10) gives "select * from
        // msg order by time desc limit 10 offset 0".
        StringBuilder builder = new StringBuilder("select * from ").append(tableName);
        if (mConditionBuilder != null) {
            // The adapter is passed in at build time so the condition resolves column names the
            // same way; a builder made from a table name passes null here.
            mConditionBuilder.setSearchAdapter(mSearchAdapter);
            builder.append(" where ").append(mConditionBuilder.getSql());
        }
        if (!TextUtils.isEmpty(mGroupBy)) {
            builder.append(" group by ").append(mGroupBy);
            if (mHaving != null) {
                builder.append(mHaving);
            }
        }
        if (!mOrderByList.isEmpty()) {
            builder.append(" order by ");
            boolean first = true;
            for (OrderBy orderBy : mOrderByList) {
                if (!first) {
                    builder.append(", ");
                }
                builder.append(orderBy.toString());
                first = false;
            }
        }
        // Offset is written only with a positive limit: limit(10) alone gives " limit 10 offset
        // 0", while offset(20) with no limit is dropped.
        if (mLimit > 0) {
            builder.append(" limit ").append(mLimit).append(" offset ").append(mOffset);
        }

        return builder.toString();
    }
}
