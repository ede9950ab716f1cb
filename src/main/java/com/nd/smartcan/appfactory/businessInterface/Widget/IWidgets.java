/*
 * Supplies the list of Widget entries that describe widget modules.
 */
package com.nd.smartcan.appfactory.businessInterface.Widget;

import java.util.List;

public interface IWidgets {
	public List<Widget> getWidgets();
}
