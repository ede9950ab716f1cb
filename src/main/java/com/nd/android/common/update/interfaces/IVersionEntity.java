/*
 * Wraps an IVersionInfo payload with code and message strings, and is Serializable.
 */
package com.nd.android.common.update.interfaces;

import java.io.Serializable;

public interface IVersionEntity extends Serializable{
    IVersionInfo getData();
    String getCode();
    String getMsg();
}
