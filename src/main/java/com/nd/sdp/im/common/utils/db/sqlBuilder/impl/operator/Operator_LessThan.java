/*
 * Less-than test, rendered as column < value by the base operator.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

public class Operator_LessThan extends BaseOperator {

    public Operator_LessThan(Object column, Object value) {
        super(column, " < ", value);
    }
}
