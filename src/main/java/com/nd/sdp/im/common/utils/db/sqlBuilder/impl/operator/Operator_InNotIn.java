/*
 * Shared builder for in and not in tests. setSearchAdapter copies the operand, an Iterable or an
 * array, into a list and converts each element when the column key has a converter. Only then does
 * it map the key to its column name, because converters are keyed by the unmapped key. getSql
 * writes the column, the operator and a parenthesised comma-separated list, with strings quoted
 * and inner quotes doubled.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.BaseSearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import java.util.ArrayList;
import java.util.List;

class Operator_InNotIn extends BaseOperator {

    private List<Object> mData;

    Operator_InNotIn(Object column, String operator, Object value) {
        super(column, operator, value);
    }

    @Override
    public void setSearchAdapter(ISearchAdapter pSearchMatcher) {
        mSearchMatcher = pSearchMatcher;
        // Because of this cast, any adapter passed here must be a BaseSearchAdapter, or a
        // ClassCastException follows.
        IValueConverter converter = ((BaseSearchAdapter) mSearchMatcher)
                .getConverter(mColumn);
        Iterable iterable = OperatorUtils.getIterableValue(mValue);

        mData = new ArrayList<>();
        if (converter != null) {
            for (Object ele : iterable) {
                ele = mSearchMatcher.convertValue(mColumn, ele);
                mData.add(ele);
            }
        } else {
            for (Object ele : iterable) {
                mData.add(ele);
            }
        }

        mColumn = mSearchMatcher.findColumnName(mColumn);
    }

    @Override
    public String getSql() {
        StringBuilder sqlBuilder = new StringBuilder(mColumn.toString())
                .append(mOperator).append("(");
        // Without a prior setSearchAdapter call, the raw operand's toString goes between the
        // parentheses unquoted.
        if (mData == null) {
            sqlBuilder.append(mValue);
        } else {
            for (Object ele : mData) {
                // For example, column id with ' in ' and [3, "a'b"] gives id in (3,'a''b').
                if (ele instanceof String) {
                    sqlBuilder.append("'")
                            .append(OperatorUtils.replaceSingleQuotations(ele.toString()))
                            .append("'");
                } else {
                    sqlBuilder.append(ele);
                }
                sqlBuilder.append(",");
            }
            // drop the trailing comma, keeping "(" when there are no items
            if (!mData.isEmpty()) {
                sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            }
        }
        sqlBuilder.append(")");
        return sqlBuilder.toString();
    }
}
