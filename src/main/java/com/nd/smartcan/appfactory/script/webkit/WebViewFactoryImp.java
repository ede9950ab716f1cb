/*
 * Builds the webview factory for this app. It subclasses SelfWebViewFactory and supplies the
 * shared JsAccessControlImp as the JS access control. getWebConfigManager returns a new anonymous
 * IWebConfigManager on each call. Its package name, app name, language and network state are read
 * fresh from the AppFactory application context and ProtocolUtils each time they are asked for.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.webkit.authorization.JsAccessControlImp;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.webview.SelfWebViewFactory;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;

public class WebViewFactoryImp extends SelfWebViewFactory{
	
	/**
	 * Each factory keeps the singleton instance that getAccessControl returns.
	 */
	private JsAccessControlImp acc = JsAccessControlImp.instance();
	
	public WebViewFactoryImp(IWebViewMaterial  webViewMaterial) {
		super(webViewMaterial);
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public IJsAccessControl getAccessControl() {
		
		return acc;
	}
	
	@Override
	public IWebConfigManager getWebConfigManager() {
		
		return new IWebConfigManager() {
			{
				// never runs; only keeps a reference to Hack
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public String getPackageName() {
				return AppFactory.instance().getApplicationContext().getPackageName();
			}

			@Override
			public String getAppName() {
				return SystemInfoUtil.getAppName(AppFactory.instance().getApplicationContext());
			}

			@Override
			public String getLanguage() {
				return ProtocolUtils.getLocalConfig();
			}

			@Override
			public NET_TYPE getNetState() {
				
				// Matches the network type name ignoring case. For example, "WIFI" gives WIFI,
				// "4G" gives MOBILE4G and "disconnect" gives NONE, while any other name, such as
				// "ethernet", falls through to null.
				String netTypeName =  SystemInfoUtil.getNetworkTypeName(AppFactory.instance().getApplicationContext());
				
				if ("2g".equalsIgnoreCase(netTypeName)) {
					return NET_TYPE.MOBILE2G;
				} else if ("3g".equalsIgnoreCase(netTypeName)) {
					return NET_TYPE.MOBILE3G;
				} else if ("4g".equalsIgnoreCase(netTypeName)) {
					return NET_TYPE.MOBILE4G;
				} else if ("5g".equalsIgnoreCase(netTypeName)) {
					return NET_TYPE.MOBILE5G;
				} else if ("wifi".equalsIgnoreCase(netTypeName)) {
					return NET_TYPE.WIFI;
				} else if ("disconnect".equalsIgnoreCase(netTypeName)) {
					return NET_TYPE.NONE;
				}
				
				return null;
				
			}
			
		};
	}
}
