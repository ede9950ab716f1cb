/*
 * Adds a menu entry from string parameters or removes one by method name, with each call returning
 * a boolean.
 */
package com.nd.smartcan.frame.js;

import java.util.Map;

public interface IMenuRegisterListener {

    boolean registerMenu(final Map<String, String> params);

    boolean unRegisterMenu(final String methodName);
}
