/*
 * Builds one parenthesized SQL condition from a list of terms: single comparisons made by
 * OperatorCode, raw expressions wrapped in Operator_Expr, and nested condition builders. Every
 * term after the first is joined by a single connector, and the first call to and or or fixes it
 * in mIsAnd. Calling the other kind afterwards throws, so mixing and with or needs a nested
 * builder. The search adapter set through setSearchAdapter reaches each operator and nested
 * builder only when getSql runs, so it must be set before rendering.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.BaseOperator;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_Expr;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.IOperator;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IAndConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IOrConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IWhereConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ConditionBuilderImpl implements IWhereConditionBuilder, IOrConditionBuilder, IAndConditionBuilder {

    /**
     * Holds the terms in the order they are rendered; the first one always comes from a
     * constructor.
     */
    private final List<IOperator> mOperators = new ArrayList<>();
    /**
     * Null until the first and or or call, TRUE for and, FALSE for or. The identity comparisons
     * hold because only the Boolean.TRUE and Boolean.FALSE constants are ever assigned.
     */
    private Boolean mIsAnd;
    private ISearchAdapter mSearchMatcher;

    public ConditionBuilderImpl(IConditionBuilder pBuilder) {
        mOperators.add(pBuilder);
    }

    public ConditionBuilderImpl(Object column, String operator, Object value) {
        // The operator is checked before the column, so when both are null the message names the
        // operator. The value may be null and is passed on as given.
        if (operator == null) {
            throw new IllegalArgumentException("operator can't be null");
        }
        if (column == null) {
            throw new IllegalArgumentException("column can't be null");
        }
        IOperator iOperator = OperatorCode.getConcreteOperator(column, operator, value);
        mOperators.add(iOperator);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ConditionBuilderImpl(String expr) {
        IOperator iOperator = new Operator_Expr(expr);

        mOperators.add(iOperator);
    }

    @Override
    public IAndConditionBuilder and(Object column, String operator, Object value) {
        // Null or TRUE passes, so the first connector call decides, and repeating the same
        // connector is allowed.
        if (mIsAnd == Boolean.FALSE) {
            throw new IllegalArgumentException("can't append an \"and\" connector after \"or\"");
        }
        mIsAnd = Boolean.TRUE;
        addOperator(column, operator, value);
        return this;
    }

    @Override
    public IAndConditionBuilder and(IConditionBuilder builder) {
        if (mIsAnd == Boolean.FALSE) {
            throw new IllegalArgumentException("can't append an \"and\" connector after \"or\"");
        }
        mIsAnd = Boolean.TRUE;
        mOperators.add(builder);
        return this;
    }

    @Override
    public IAndConditionBuilder and(String expr) {
        if (mIsAnd == Boolean.FALSE) {
            throw new IllegalArgumentException("can't append an \"and\" connector after \"or\"");
        }
        mIsAnd = Boolean.TRUE;
        mOperators.add(new Operator_Expr(expr));
        return this;
    }

    @Override
    public IOrConditionBuilder or(Object column, String operator, Object value) {
        if (mIsAnd == Boolean.TRUE) {
            throw new IllegalArgumentException("can't append an \"or\" connector after \"and\"");
        }
        mIsAnd = Boolean.FALSE;
        addOperator(column, operator, value);
        return this;
    }

    @Override
    public IOrConditionBuilder or(IConditionBuilder builder) {
        if (mIsAnd == Boolean.TRUE) {
            throw new IllegalArgumentException("can't append an \"or\" connector after \"and\"");
        }
        mIsAnd = Boolean.FALSE;
        mOperators.add(builder);
        return this;
    }

    @Override
    public IOrConditionBuilder or(String expr) {
        if (mIsAnd == Boolean.TRUE) {
            throw new IllegalArgumentException("can't append an \"or\" connector after \"and\"");
        }
        mIsAnd = Boolean.FALSE;
        mOperators.add(new Operator_Expr(expr));
        return this;
    }

    private void addOperator(Object column, String operator, Object value) {
        IOperator concrete = OperatorCode.getConcreteOperator(column, operator, value);
        mOperators.add(concrete);
    }

    public void setSearchAdapter(ISearchAdapter pSearchMatcher) {
        mSearchMatcher = pSearchMatcher;
    }

    @Override
    public String getSql() {
        // With no connector set, only the constructor's term exists, so the empty connector is
        // never appended. For example, a builder made for a = 1 followed by and(b > 2) renders " (
        // X and Y ) ", where X and Y are the two terms' own SQL.
        StringBuilder builder = new StringBuilder(" ( ");
        String connector = "";
        if (mIsAnd == Boolean.TRUE) {
            connector = " and ";
        } else if (mIsAnd == Boolean.FALSE) {
            connector = " or ";
        }
        for (int i = 0; i < mOperators.size(); i++) {
            IOperator operator = mOperators.get(i);
            // This is set on every render, so a nested builder's own adapter is replaced by this
            // one, and by null if none was set here.
            if (operator instanceof BaseOperator) {
                ((BaseOperator) operator).setSearchAdapter(mSearchMatcher);
            }
            if (operator instanceof ConditionBuilderImpl) {
                ((ConditionBuilderImpl) operator).setSearchAdapter(mSearchMatcher);
            }
            if (i == 0) {
                builder.append(operator.getSql());
            } else {
                builder.append(connector).append(operator.getSql());
            }
        }
        builder.append(" ) ");
        return builder.toString();
    }
}
