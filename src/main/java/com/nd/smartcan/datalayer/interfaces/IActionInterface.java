/*
 * Contract for a runnable action, called with no arguments or with a name-to-value map, returning
 * any object.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

public interface IActionInterface {
	public Object doAction();
	public Object doAction(Map<String, Object> args);
}
