/*
 * State right after where: the first joining call picks the mode, since and leads to IAndBuilder
 * and or leads to IOrBuilder, and neither returned type offers the other.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;

public interface IConnectBuilder extends IGroupByBuilder {
	public IAndBuilder and(IConditionBuilder conditionBuilder);
	public IAndBuilder and(String condition);
	/**
	 * Triple form: left operand, operator text and right operand, the same shape where takes.
	 */
	public IAndBuilder and(Object lsValue, String operator, Object rsValue);
	
	public IOrBuilder or(IConditionBuilder conditionBuilder);
	public IOrBuilder or(String condition);
	public IOrBuilder or(Object lsValue, String operator, Object rsValue);
}
