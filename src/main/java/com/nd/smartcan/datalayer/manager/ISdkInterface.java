/*
 * Empty interface that declares no methods.
 */
package com.nd.smartcan.datalayer.manager;

public interface ISdkInterface {
}
