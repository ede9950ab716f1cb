/*
 * Inequality test using <>, except that a null value renders as an IS NOT NULL test instead.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

public class Operator_NotEqual extends BaseOperator {

    public Operator_NotEqual(Object column, Object value) {
        super(column, " <> ", value);
    }

    @Override
    public String getSql() {
        if (mValue == null) {
            return mColumn + " IS NOT NULL ";
        }
        return super.getSql();
    }
}
