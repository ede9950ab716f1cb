/*
 * Declares one method, checkNetwork, which returns a boolean.
 */
package com.nd.android.common.update.interfaces;

public interface ICheckNetwork {
    boolean checkNetwork();
}
