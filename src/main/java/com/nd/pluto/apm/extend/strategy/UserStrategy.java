package com.nd.pluto.apm.extend.strategy;

import com.nd.apm.QCType;

/**
 * What a host app adds to the reports of one monitor: a named extra saved with each package.
 * Found through the service loader.
 */
public interface UserStrategy {
    /** The monitor whose reports this goes with. */
    QCType getType();

    String getName();

    String getReportExtra();
}
