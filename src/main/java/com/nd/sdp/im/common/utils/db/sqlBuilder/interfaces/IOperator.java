/*
 * Shared contract for any piece that renders itself as SQL text through getSql.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces;

public interface IOperator {
    String getSql();
}
