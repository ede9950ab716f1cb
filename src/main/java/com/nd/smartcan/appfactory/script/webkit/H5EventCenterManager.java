/*
 * Receives component events for the H5 side and handles them in three steps. The events that
 * WebViewActivityHelper monitors are posted to the main looper of the component context, where
 * monitorEvent acts on them. The open-tab and init-x5 events ask the core initializer to start the
 * web core on a worker thread. Finally, once AppFactory reports that everything is initialized,
 * each event is forwarded to the JsEventCenterManager singleton, including events whose context
 * was null.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.webview.JsEventCenterManager;

import java.util.Map;

public class H5EventCenterManager implements IEventCenterManager {

	private IWebViewCoreInitial mIWebViewCoreInitial = null;

    public H5EventCenterManager(IWebViewCoreInitial tIWebViewCoreInitial) {
        mIWebViewCoreInitial = tIWebViewCoreInitial ;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	@Override
	public void triggerEvent(final IComponentContext context, final String eventName, final Map param) {
		
		if (null == context || null == context.getContext()) {
			Logger.w("H5EventCenterManager", "triggerEvent上下文句柄为空");
		} else {
			/**
			 * 独立出来，切换到主线程,因为有显示月面
			 */
            	if (WebViewActivityHelper.isWebViewWantMonitorEvent(eventName)) {
            		// Posting to the main looper keeps the toasts, clipboard use and activity
            		// starts in monitorEvent on the UI thread, whichever thread triggered the
            		// event.
            		Handler handle = new Handler(context.getContext().getMainLooper());
           		 	handle.post(new Runnable(){  
           		 		{
           		 			// never runs; only keeps a reference to Hack
           		 			if (Boolean.FALSE) {
           		 				System.out.println(Hack.class);
           		 			}
           		 		}

		                public void run() {  
		                    //toast 或者弹窗
		                	WebViewActivityHelper.monitorEvent(context.getContext(), eventName, param);
		                }  
		            }); 
           		
            	}
        }
		
		
		// This event and EVENT_SDP_INIT_X5 below make the same call. Passing true sends the X5
		// start-up to the AppFactory executor.
		if (WebViewActivityHelper.EVENT_SEND_OPEN_TAB_ACTIVITY.equals(eventName)) {
			//做初始化，这个参数不需要的

			if (null != mIWebViewCoreInitial) {

                if (null != context && null != context.getContext()) {
                    this.mIWebViewCoreInitial.initialWebViewCore(context.getContext(),true);
                }
			}
		}

        if (WebViewActivityHelper.EVENT_SDP_INIT_X5.equals(eventName)) {

            if (null != mIWebViewCoreInitial) {

                if (null != context && null != context.getContext()) {
                    this.mIWebViewCoreInitial.initialWebViewCore(context.getContext(),true);
                }
            }
        }
		// Until AppFactory reports that everything is initialized, the event is not forwarded, and
		// nothing here queues it for later.
		if (AppFactory.instance().isAllHaveInit()) //已经初始化的表示 业务事件中心可用了就使用，否则走搂空吧。
			JsEventCenterManager.getInstance().triggerEvent(context, eventName, param);
	}

	@Override
	public String getType() {
		
		// Reports the same type as the JsEventCenterManager that events are forwarded to.
		return JsEventCenterManager.getInstance().getType();
		
	}

}
