/*
 * Plain data for one page. The id, template and page name default to empty strings, while its
 * properties and component stay null until they are filled in.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;
import com.nd.smartcan.appfactory.businessInterface.utils.Properties;

/**
 * @ClassName: Page
 * @Description: 页面信息
 */
public class Page {
	public String mPageid = "";
	public String mTemplate = "";
	public String mPageName = "";
	public Properties mProperty;
	public Component mComponent;

	public Page() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
