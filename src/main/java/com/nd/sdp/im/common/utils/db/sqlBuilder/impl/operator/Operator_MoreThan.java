/*
 * Greater-than test, rendered as column > value by the base operator.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

public class Operator_MoreThan extends BaseOperator {

    public Operator_MoreThan(Object column, Object value) {
        super(column, " > ", value);
    }

}
