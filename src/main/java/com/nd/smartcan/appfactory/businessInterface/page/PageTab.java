/*
 * Holds the bottom tab bar page. The name and template strings default to empty, and the tab
 * properties and component stay null until they are set.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;

/**
 * @ClassName: PageTab
 * @Description: PageTab 底部tab栏
 */
public class PageTab {
	public String mPageName = "";
	public String mTemplate = "";
	public PageProperties mPageProperties;
	public Component mComponent;

	public PageTab() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
