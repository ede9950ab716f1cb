/*
 * Looks up a configuration string by key and alias, also given a default value.
 */
package com.nd.smartcan.datalayer.interfaces;

public interface IConfigReader {
    public String getConfig(String key, String alias, String deftValue);
}
