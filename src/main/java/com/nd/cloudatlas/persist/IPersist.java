package com.nd.cloudatlas.persist;

/**
 * Storage of the SDK's state: the running environment, the server configuration and the three
 * batches of collected data (current, pending, sending), each as a JSON string.
 */
public interface IPersist {
    String queryCurrentEnv();

    void saveCurrentEnv(String env);

    String queryServeConfig();

    void saveServeConfig(String config);

    void deleteServeConfig();

    String queryCurrentData();

    void saveCurrentData(String data);

    void deleteCurrentData();

    String queryPendingData();

    void savePendingData(String data);

    void deletePendingData();

    String querySendingData();

    void saveSendingData(String data);

    void deleteSendingData();

    String querySdkVersion();

    void saveSdkVersion(String version);

    /** Writes out whatever is still buffered. */
    void forceSave();

    /** Forgets everything stored. */
    void reset();
}
