/*
 * Marker type for condition builders; it adds nothing beyond getSql from IOperator.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.IOperator;

public interface IConditionBuilder extends IOperator {
}
