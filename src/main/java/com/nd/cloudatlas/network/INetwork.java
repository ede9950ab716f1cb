/*
 * Transport used to upload collected data and to fetch the server configuration.
 */
package com.nd.cloudatlas.network;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;

public interface INetwork {

    boolean sendCollectedData(CollectedData collectedData);

    ServeConfig getServeConfig();

}
