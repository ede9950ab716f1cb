/*
 * Renders a column not in (...) list test by handing ' not in ' to the shared list operator.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import android.support.annotation.Keep;

@Keep
public class Operator_NotIn extends Operator_InNotIn {

    Operator_NotIn(Object column, Object value) {
        super(column, " not in ", value);
    }

}
