package com.nd.smartcan.appfactory.businessInterface.page;

import java.util.List;

/**
 * @ClassName: IPages
 * @Description: Page页面配置信息
 */
public interface IPages {
	/**
	 * Ordinary pages are returned as a list, while the bottom tab bar is a single PageTab.
	 */
	List<Page> getPageList();
	PageTab getPageTab();
}
