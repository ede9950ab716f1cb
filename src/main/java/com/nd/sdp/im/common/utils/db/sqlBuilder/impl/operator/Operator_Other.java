/*
 * Test with a caller-chosen operator string placed verbatim between the column and the formatted
 * value, so the operator needs its own spaces.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

public class Operator_Other extends BaseOperator{

    public Operator_Other(Object column, String operator, Object value) {
        super(column, operator, value);
    }
}
