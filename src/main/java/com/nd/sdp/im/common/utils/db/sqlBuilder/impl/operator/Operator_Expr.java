/*
 * Holds a raw SQL expression that getSql returns verbatim, with no quoting, column mapping or
 * value conversion.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.IOperator;

public class Operator_Expr implements IOperator {

    private String mExpr;

    public Operator_Expr(String expr) {
        mExpr = expr;
    }

    @Override
    public String getSql() {
        return mExpr;
    }
}
