/*
 * State after an and clause: every overload returns IAndBuilder, so later conditions join only by
 * and, while groupBy and build stay reachable.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;

public interface IAndBuilder extends IGroupByBuilder {
	public IAndBuilder and(IConditionBuilder conditionBuilder);
	public IAndBuilder and(String condition);
	public IAndBuilder and(Object lsValue, String operator, Object rsValue);
}
