/*
 * The or counterpart of IAndBuilder: every overload returns IOrBuilder, so once or is chosen,
 * further conditions join only by or.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;

public interface IOrBuilder extends IGroupByBuilder {
	public IOrBuilder or(IConditionBuilder conditionBuilder);
	public IOrBuilder or(String condition);
	public IOrBuilder or(Object lsValue, String operator, Object rsValue);
}
