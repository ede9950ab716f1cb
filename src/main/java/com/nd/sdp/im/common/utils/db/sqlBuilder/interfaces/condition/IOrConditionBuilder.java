/*
 * Counterpart of the and builder for disjunctions: each or overload takes a column triple, raw SQL
 * or a nested builder.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition;

public interface IOrConditionBuilder extends IConditionBuilder {
    IOrConditionBuilder or(Object columnName, String operator, Object value);

    IOrConditionBuilder or(String sql);

    IOrConditionBuilder or(IConditionBuilder pBuilder);
}
