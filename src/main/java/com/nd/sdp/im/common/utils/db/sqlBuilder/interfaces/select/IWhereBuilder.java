/*
 * Entry point of the select chain: where takes a condition builder, raw condition text, or a left
 * operand, operator and right operand, and returns IConnectBuilder; groupBy can skip it.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;

public interface IWhereBuilder extends IGroupByBuilder {
	public IConnectBuilder where(IConditionBuilder conditionBuilder);
	public IConnectBuilder where(String condition);
	public IConnectBuilder where(Object lsValue, String operator, Object rsValue);
}
