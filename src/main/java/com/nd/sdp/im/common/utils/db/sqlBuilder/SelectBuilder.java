/*
 * Static entry points for a select query: from starts a builder for a table given by class or by
 * name and returns the where stage, and getHelper forwards to SelectBuilderHelper.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.SelectBuilderHelper;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.selectBuilder.SelectBuilderImpl;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IWhereBuilder;

public class SelectBuilder {
    public SelectBuilder() {
    }

    public static IWhereBuilder from(Class pClass) {
        return new SelectBuilderImpl(pClass);
    }

    public static IWhereBuilder from(String pTable) {
        return new SelectBuilderImpl(pTable);
    }

    public static <T> T getHelper(Class<T> pClass) {
        return SelectBuilderHelper.getHelper(pClass);
    }
}
