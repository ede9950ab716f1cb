/*
 * Supplies a base URL, and the Sdk base class keeps an instance of it as its config.
 */
package com.nd.smartcan.datalayer.manager;

public interface ISdkConfig {
    public String getBaseUrl();
}
