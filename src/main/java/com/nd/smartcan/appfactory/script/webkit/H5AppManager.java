/*
 * Opens and builds H5 pages and starts up the X5 web core they need. goPage and getPage switch to
 * the application context and run initialWebViewCore on the calling thread. They then get the
 * PageWrapper from the webview manager in the AppFactory config and start its intent. The event
 * center is an H5EventCenterManager that holds this object as its core initializer, so some events
 * also start the core, but on a worker thread. onDestroy tears down the shared JsBridgeManager.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

public final class H5AppManager implements IResourceProtocol, IWebViewCoreInitial {
	private final String TAG = "H5AppManager";

	private AppFactoryConfig setConfiguration;
	
	/**
	 * Created in the constructor with this instance as its IWebViewCoreInitial.
	 */
	private H5EventCenterManager h5EventCenterManager = null;
	
	public H5AppManager(AppFactoryConfig setConfiguration) {
		this.setConfiguration = setConfiguration;
		
		h5EventCenterManager = new H5EventCenterManager(this);
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public void initialize(final Map<String, Object> configMap) {

	}
	@Override
	public void goPage(Context context, PageUri uri) {
		if(null != context) {
			// After this line the context is the application context, never an Activity.
			context = context.getApplicationContext();
		}
		
		
		initialWebViewCore(context, false);
		
		PageWrapper wrapper = getPage(context, uri);
		if (wrapper != null && context != null) {
			Intent i = wrapper.getIntent();
			if (!(context instanceof Activity)) {
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK. Because the context was switched to the application
				// context, this branch runs whenever the context is non-null.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Logger.i(TAG, "goPage context is not Activity");
			}
			context.startActivity(i);
		}
	}
	@Override
	public PageWrapper getPage(Context context, PageUri uri) {	
		
		if(null != context) {
			context = context.getApplicationContext();
		}
		
		// Calling this again is cheap, because initialWebViewCore skips the work once QbSdk
		// reports the core as ready.
		initialWebViewCore(context, false);
		//默认使用webview
		return AppFactory.instance().getApfConfig().webviewForH5AppManager.getPage(context,uri);
		
	}
	
	@Override
	public void onDestroy() {
		JsBridgeManager.getInstance().destroy();
	}
	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
		if(null != page && null != callBackListener) {
			// The listener must provide an Activity, because startActivityForResult exists only on
			// Activity. A null or non-Activity context is logged and ignored.
			Context context = callBackListener.getActivityContext();
			if(null == context) {
				Logger.w(TAG, "context is null");
				return;
			}
			if (!(context instanceof Activity)) {
				Logger.w(TAG, "goPageForResult context is not Activity");
				return;
			}
			PageWrapper wrapper = getPage(context, page);
			if (null != wrapper) {
				((Activity)context).startActivityForResult(wrapper.getIntent(), callBackListener.getRequestCode());
			}
		} else {
			Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
		}
	}
	@Override
	public IEventCenterManager getEventCenterManager() {
		return h5EventCenterManager;
	}
	
	
	@Override
	public void initialWebViewCore(final Context tContext, boolean runInThread) {
		if (null == tContext) {
			return;
		}
		
		// Captured as a final application context so the executor task does not hold on to an
		// Activity.
		final Context mContext = tContext.getApplicationContext();
		
			if (WebViewUtils.isCrushWhenInitX5(SystemInfoUtil.getModel())) {
				Logger.i(TAG, "不能初始化X5， 设置x5不可用 ， webview使用系统webkit");
				WebViewConst.isUseX5 = false;
			} else {
				if (false == QbSdk.isTbsCoreInited()) {
					Log.i(TAG, "initX5 内核在goPage/getPage 中触发就是UI线程否则是工作线程, runInThread " + runInThread);
					
					if (runInThread) {
						AppFactory.instance().getExecutor().execute(new Runnable() {
							{
								// never runs; only keeps a reference to Hack
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void run() {
								initX5Environment(mContext);
							}
						});
					} else {
						initX5Environment(mContext);
					}
					
				}
			}
	}
	
	/**
	 * Starts the X5 environment through QbSdk. The callbacks only log the outcome; nothing waits
	 * for them.
	 */
	private void initX5Environment(Context context) {
		
		// x5内核初始化接口
		QbSdk.initX5Environment(context,  new QbSdk.PreInitCallback() {
			{
				// never runs; only keeps a reference to Hack
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

	        @Override
	        public void onViewInitFinished(boolean arg0) {
	            // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
	        	Log.i(TAG,"initX5Environment...onViewInitFinished." + arg0);
	        }

	        @Override
	        public void onCoreInitFinished() {
	        	Log.i(TAG,"initX5Environment...onCoreInitFinished.");
	        }
	    });
		
	}
}
