/*
 * Static entry points that start a WHERE condition chain. Each overload wraps its input in a new
 * ConditionBuilderImpl: a left operand, operator text and right operand; a raw expression string;
 * or another condition builder.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder.ConditionBuilderImpl;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IWhereConditionBuilder;

public class ConditionBuilder {
    public ConditionBuilder() {
    }

    public static IWhereConditionBuilder where(Object pFrom, String pLogicStr, Object pTo) {
        return new ConditionBuilderImpl(pFrom, pLogicStr, pTo);
    }

    public static IWhereConditionBuilder where(String pFromExpr) {
        return new ConditionBuilderImpl(pFromExpr);
    }

    public static IWhereConditionBuilder where(IConditionBuilder pBuilder) {
        return new ConditionBuilderImpl(pBuilder);
    }
}
