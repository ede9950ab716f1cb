/*
 * A read-only view of gateway settings, plus an afterInit hook for implementations.
 */
package com.nd.sdp.android.mixgateway;

import java.util.List;

public interface IConfig {

    boolean isEnabled();

    String getHost();

    int getPeriod();

    int getMaxSize();

    boolean isStatistics();

    List<String> getFilterHosts();

    void afterInit();
}
