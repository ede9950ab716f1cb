/*
 * Builds one SQL comparison from a column, an operator string and a value, joined with no spaces
 * added, so each operator string carries its own spaces. Calling setSearchAdapter first converts
 * the value and maps the column key to a real column name.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.IOperator;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;

public class BaseOperator implements IOperator {

    protected Object mColumn;
    protected String mOperator;
    protected Object mValue;
    protected ISearchAdapter mSearchMatcher;

    BaseOperator(Object column, String operator, Object value) {
        this.mColumn = column;
        this.mOperator = operator;
        this.mValue = value;
    }

    public void setSearchAdapter(ISearchAdapter pSearchMatcher) {
        this.mSearchMatcher = pSearchMatcher;
        // The value is converted before the column is renamed because the converter is looked up
        // by the original key. In the reverse order, the lookup would use the column name instead.
        this.mValue = this.mSearchMatcher.convertValue(mColumn, mValue);
        this.mColumn = this.mSearchMatcher.findColumnName(mColumn);
    }

    @Override
    public String getSql() {
        String sql;
        if (mValue instanceof String) {
            String value = (String) mValue;
            // Doubling quotes keeps the literal intact; for example, O'Brien with ' = ' gives name
            // = 'O''Brien'.
            if (value.indexOf('\'') != -1) {
                value = value.replace("'", "''");
            }
            sql = mColumn + mOperator + "'" + value + "'";
        } else if (mValue instanceof Boolean) {
            // For example, a flag column with true renders as flag = 1, and with false as flag =
            // 0.
            sql = mColumn + mOperator + (mValue == Boolean.TRUE ? 1 : 0);
        } else {
            sql = mColumn + mOperator + mValue;
        }
        return sql;
    }
}
