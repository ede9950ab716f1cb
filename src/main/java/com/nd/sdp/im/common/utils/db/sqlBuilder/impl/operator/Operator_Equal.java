/*
 * Equality test using ' = ', except that a null value renders as an IS NULL test rather than a
 * comparison.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

public class Operator_Equal extends BaseOperator {

    public Operator_Equal(Object column, Object value) {
        super(column, " = ", value);
    }

    @Override
    public String getSql() {
        if (mValue == null) {
            return mColumn + " IS NULL ";
        }
        return super.getSql();
    }
}
