/*
 * Contract for a source of random values, one fresh value per call.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.helper;

/**
 * 用来产生随机的Value
 */
public interface IRandomValueSupplier {
    Object getValue();
}
