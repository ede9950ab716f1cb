/*
 * Condition builder that adds conjuncts: each and overload takes a column triple, raw SQL or a
 * nested builder, and returns the same type for chaining.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition;

public interface IAndConditionBuilder extends IConditionBuilder {

    IAndConditionBuilder and(Object columnName, String operator, Object value);

    IAndConditionBuilder and(String sql);

    IAndConditionBuilder and(IConditionBuilder pBuilder);
}
