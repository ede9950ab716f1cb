/*
 * Hooks this SDK into the app factory component lifecycle so that, once asynchronous
 * initialization finishes, a set of native modules becomes callable from JavaScript.
 * afterInitByAsyn is the only hook that does work: it runs the base class step first and then
 * registerJsMethod. registerJsMethod uses two mechanisms on the app factory JS service. It injects
 * some modules as instances and binds others as classes to namespaced names, and it hands the
 * downloader object over through an app factory event instead. The navigation hooks and onDestroy
 * are empty, and getPage returns null, so the component offers no pages of its own.
 */
package com.nd.sdp.smartcan.appfactoryjssdk;

import android.content.Context;

import com.nd.sdp.android.common.downloader.jswrapper.DownloaderJsInterfaceFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CacheDaoJsHandler;
import com.nd.sdp.smartcan.appfactoryjssdk.js.ClientResourceModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CommonDialogModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CsJsInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.DataCenterModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.FileManagerModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.HttpClient;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsCacheDaoInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsLocalStorageInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsRestDaoInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsWidgetDataSourceInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.JsWidgetInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.KVDataProviderModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.LRUCacheModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.ListDataProviderModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.MACContentJsInterface;
import com.nd.sdp.smartcan.appfactoryjssdk.js.MafJsInterfaceImp;
import com.nd.sdp.smartcan.appfactoryjssdk.js.NetworkModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.PhotoPickerModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.SysModule;
import com.nd.sdp.smartcan.appfactoryjssdk.utils.DataProviderTest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class JsSdkComponent extends ComponentBase {

	private static final String TAG = "JsSdkComponent";

	public JsSdkComponent() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onInit() {
	}

	@Override
	public void afterInit() {
	}

	/**
	 * Registration happens here, after super.afterInitByAsyn has run, because onInit and afterInit
	 * are left empty.
	 */
	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		registerJsMethod();
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {

	}

	/**
	 * Returns null for every PageUri, so callers never get a page wrapper from this component.
	 */
	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		return null;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
	}

	/**
	 * Every injectJsModule call constructs a new module instance at the moment of registration.
	 */
	private void registerJsMethod() {
		AppFactory.instance().getIApfJs().injectJsModule(new MACContentJsInterface());
		AppFactory.instance().getIApfJs().injectJsModule(new CsJsInterface());
		AppFactory.instance().getIApfJs().injectJsModule(new JsRestDaoInterface());
		AppFactory.instance().getIApfJs().injectJsModule(new JsWidgetInterface());
		AppFactory.instance().getIApfJs().injectJsModule(new JsCacheDaoInterface());
		AppFactory.instance().getIApfJs().injectJsModule(new JsLocalStorageInterface());
		AppFactory.instance().getIApfJs().injectJsModule(new AppFactoryJsInterfaceImp());
		AppFactory.instance().getIApfJs().injectJsModule(new CommonDialogModule());
		AppFactory.instance().getIApfJs().injectJsModule(new FileManagerModule());
		AppFactory.instance().getIApfJs().injectJsModule(new MafJsInterfaceImp());
		AppFactory.instance().getIApfJs().injectJsModule(new NetworkModule());
		AppFactory.instance().getIApfJs().injectJsModule(new SysModule());
		AppFactory.instance().getIApfJs().injectJsModule(new LRUCacheModule());
        AppFactory.instance().getIApfJs().injectJsModule(new PhotoPickerModule());
        AppFactory.instance().getIApfJs().injectJsModule(new ClientResourceModule());
        AppFactory.instance().getIApfJs().injectJsModule(new DataCenterModule());

		// injectNativeToJs receives a class, not an instance, bound to a dotted name such as
		// sdp.cacheDao that scripts use to reach it; no object of these classes is created in this
		// method.
		AppFactory.instance().getIApfJs().injectNativeToJs("sdp.cacheDao", CacheDaoJsHandler.class);

		AppFactory.instance().getIApfJs().injectNativeToJs("sdp.widgetDataSource", JsWidgetDataSourceInterface.class);
		AppFactory.instance().getIApfJs().injectNativeToJs("sdp.httpclient", HttpClient.class);
		AppFactory.instance().getIApfJs().injectNativeToJs("sdp.kvDataProvider", KVDataProviderModule.class);
		AppFactory.instance().getIApfJs().injectNativeToJs("sdp.listDataProvider", ListDataProviderModule.class);
		AppFactory.instance().getIApfJs().injectNativeToJs("hb.test", DataProviderTest.class);

		// Register the downloader JS object through the app factory event bus
		MapScriptable params = new MapScriptable();
		// The downloader object is built with this component's context, and key_js_name carries
		// two comma-separated names for that one object.
		params.put("key_js_object", DownloaderJsInterfaceFactory.getDownloaderJsInterface(getContext()));
		params.put("key_js_name", "Downloader,sdp.downloader");
		// The event fires with the application context rather than the component context, and its
		// name must match the listener that performs JS bridge registration.
		AppFactory.instance().getIApfEvent().triggerEvent(
				AppFactory.instance().getIApfApplication().getApplicationContext(),
				"event_register_appfactory_jsbridge", params);
	}
}
