/*
 * Turns an operator string into an IOperator. Known symbols and keywords map to a dedicated
 * operator class that is built reflectively from the column and value. Any other text becomes an
 * Operator_Other that keeps the operator text as given.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_Equal;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_In;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_LessThan;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_Like;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_MoreThan;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_NotEqual;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_NotIn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_NotLessThan;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_NotMoreThan;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator.Operator_Other;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.IOperator;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

class OperatorCode {

    /**
     * Keys are upper case and are matched against the upper-cased input, so "like" and "Like" both
     * find Operator_Like. "<>" and "!=" share one class, as do "NOT IN" and "NOTIN". Other
     * spacing, such as two spaces in "NOT  IN", falls through to Operator_Other.
     */
    private static final Map<String, Class<? extends IOperator>> mOperatorMap = new HashMap<>();

    static {
        mOperatorMap.put("=", Operator_Equal.class);
        mOperatorMap.put("<>", Operator_NotEqual.class);
        mOperatorMap.put("!=", Operator_NotEqual.class);
        mOperatorMap.put(">", Operator_MoreThan.class);
        mOperatorMap.put("<=", Operator_NotMoreThan.class);
        mOperatorMap.put("<", Operator_LessThan.class);
        mOperatorMap.put(">=", Operator_NotLessThan.class);
        mOperatorMap.put("LIKE", Operator_Like.class);
        mOperatorMap.put("IN", Operator_In.class);
        mOperatorMap.put("NOT IN", Operator_NotIn.class);
        mOperatorMap.put("NOTIN", Operator_NotIn.class);
    }

    OperatorCode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static IOperator getConcreteOperator(Object pColumn, String pOperator, Object pValue) {
        // pOperator must not be null, because toUpperCase is called on it directly.
        Class<? extends IOperator> iOperator = mOperatorMap.get(pOperator.toUpperCase());
        IOperator operator;
        if (iOperator != null) {
            // Only the column and the value are passed as constructor arguments; the operator text
            // is not.
            operator = ReflectUtils.createByConstructor(iOperator, new Object[]{pColumn, pValue});
        } else {
            operator = new Operator_Other(pColumn, pOperator, pValue);
        }
        return operator;
    }
}
