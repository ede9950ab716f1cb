/*
 * Implements IJsSdkProvider by forwarding both lookups to the shared registry from
 * CommonJsPackageSearcher.getRegistry(). WebContainerFactory installs an instance as the default
 * provider when JS injection is requested without one.
 */
package com.nd.smartcan.appfactory.script.webkit.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.bridge.CommonJsPackageSearcher;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;
import com.nd.smartcan.webview.outerInterface.IJsSdkProvider;

public class JsSdkProviderImp implements IJsSdkProvider {
	public JsSdkProviderImp(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public CommonJsInjectorProvider getJsInjectorProvider(String packageName) {
		return CommonJsPackageSearcher.getRegistry().getJsInjectorProvider(packageName);
	}

	@Override
	public String searchJsInjectorProvider(String className) {
		return CommonJsPackageSearcher.getRegistry().searchJsInjectorProvider(className);
	}

}
