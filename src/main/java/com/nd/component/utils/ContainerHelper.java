/*
 * Maps a page URI to one of the container entries that the static block registers in
 * ContainerInfo's shared list. The static block runs once at class load, before any constructor,
 * so the lookup in the constructor always sees both entries, "main" and "main_fragment". A helper
 * is built per URI and then queried: canSupport says whether a match was found, and the getters
 * return the matched class name or an empty string.
 */
package com.nd.component.utils;

import com.nd.component.FragmentContainerActivity;
import com.nd.component.MainContainerActivity;
import com.nd.component.SubFragmentContainerActivity;
import com.nd.component.SubMainContainerActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

public class ContainerHelper {

	public ContainerHelper(PageUri pageUri) {
		super();

		parsePageUri(pageUri);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Holds a copy of the registered entry, so changing it leaves the shared list untouched; it
	 * stays null when nothing matched.
	 */
	ContainerInfo mContainerInfo;

	private void parsePageUri(PageUri pageUri) {
		if (null == pageUri) {
			return;
		}

		// Only the "cmp" protocol is looked up. A URI with any other protocol behaves like a null
		// URI: canSupport returns false and the getters return "".
		if ("cmp".equals(pageUri.getProtocol())) {
			String pageName = pageUri.getPageName();
			mContainerInfo = ContainerInfo.getInfoByPageName(pageName);
		}
	}

	public boolean canSupport() {
		return null != mContainerInfo;
	}

	public String getContainerClassName() {
		String want = "";
		if (null != mContainerInfo) {
			want = mContainerInfo.className;
		}

		return want;
	}
	
	public String getSubContainerClassName() {
		String want = "";
		if (null != mContainerInfo) {
			want = mContainerInfo.className;
		}
		
		return want;
	}

	static {
		ContainerInfo sContainerInfo = ContainerInfo.newInstance();
		// The custom view helper may replace the default activity name for this main page;
		// MainContainerActivity's name is passed as the fallback.
		sContainerInfo.className = AppFactory.instance().getCustomViewHelper()
				.getRealViewClassName(new PageUri("cmp://com.nd.smartcan.appfactory.demo.main_component/main"),
						MainContainerActivity.class.getName());
		
		sContainerInfo.pageName = "main";
		sContainerInfo.subClassName = SubMainContainerActivity.class.getName();
		
		// Reusing the local is safe because newInstance has already added the first entry to the
		// shared list.
		sContainerInfo = ContainerInfo.newInstance();
		sContainerInfo.className = FragmentContainerActivity.class.getName();
		sContainerInfo.pageName = "main_fragment";
		sContainerInfo.subClassName = SubFragmentContainerActivity.class.getName();
	}
}
