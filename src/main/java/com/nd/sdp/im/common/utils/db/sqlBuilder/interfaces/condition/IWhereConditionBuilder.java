/*
 * Start of a condition chain after where. It offers and and or in all three forms, and the return
 * type then fixes which connective the chain goes on with.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition;

public interface IWhereConditionBuilder extends IConditionBuilder {
    IAndConditionBuilder and(Object columnName, String operator, Object value);

    IAndConditionBuilder and(String sql);

    IAndConditionBuilder and(IConditionBuilder pBuilder);

    IOrConditionBuilder or(Object columnName, String operator, Object value);

    IOrConditionBuilder or(String sql);

    IOrConditionBuilder or(IConditionBuilder pBuilder);
}
