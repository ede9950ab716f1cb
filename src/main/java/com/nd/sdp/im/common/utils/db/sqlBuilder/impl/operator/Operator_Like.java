/*
 * Builds a contains-style LIKE test. Single quotes in the value are doubled, pattern characters
 * are escaped with a slash, and the result is wrapped in % wildcards.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

public class Operator_Like extends BaseOperator {

    public Operator_Like(Object column, String value) {
        super(column, " like ", value);
        if (value == null) {
            throw new IllegalArgumentException("like operator must has a string value");
        }
    }

    @Override
    public String getSql() {
        String oriValue = mValue.toString().replace("'", "''");
        String transfer = transfer(oriValue);
        String sql = mColumn + " like '%" + transfer + "%'";
        // The length grows only when transfer escaped something. For example, 50% becomes name
        // like '%50/%%'escape '/', while abc gets no escape clause.
        if (transfer.length() > oriValue.length()) {
            sql += "escape '/' ";
        }
        return sql;
    }

    private String transfer(String sql) {
        // The slash is doubled first so that the slashes added for the other characters are not
        // doubled again.
        return sql.replace("/", "//")
                .replace("[", "/[")
                .replace("]", "/]")
                .replace("%", "/%")
                .replace("&", "/&")
                .replace("_", "/_")
                .replace("(", "/(")
                .replace(")", "/)");
    }
}
