/*
 * Renders a column in (...) list test by handing ' in ' to the shared list operator.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import android.support.annotation.Keep;

@Keep
public class Operator_In extends Operator_InNotIn {

    Operator_In(Object column, Object value) {
        super(column, " in ", value);
    }

}
