/*
 * Supplies the list of ComponentAndroid entries that describe Android native extensions.
 */
package com.nd.smartcan.appfactory.businessInterface.component;

import java.util.List;

public interface IComponents {
	public List<ComponentAndroid> getComponentList();
}
