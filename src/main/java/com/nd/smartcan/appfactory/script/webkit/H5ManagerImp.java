/*
 * Opens H5 pages for the app factory. It builds page intents or fragments for a PageUri, starts
 * them as activities (optionally for a result), checks whether online, local and http page URLs
 * can be resolved, and prepares the X5 web view core ahead of use. Both ways of starting a page
 * get their intent from getPage. getPage converts the context to its application context, starts
 * X5 initialisation on the calling thread and delegates the lookup to H5WebViewUtils. The one
 * H5EventCenterManager created in the constructor is returned to callers for event handling.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.HttpBundleProtocol;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.LocalProtocol;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.OnLineProtocol;
import com.nd.smartcan.appfactory.script.webkit.utils.UrlUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewActivityUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.utils.ApfConstant;
import com.nd.smartcan.appfactory.vm.ExtendResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.tencent.smtt.sdk.QbSdk;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * H5 Activity跳转
 *
 */
public final class H5ManagerImp extends ExtendResourceProtocol implements IWebViewCoreInitial {
    private final String TAG = "H5ManagerImp";
    /**
     * The context from the constructor, used only to build HttpBundleProtocol in isUrlResolvable.
     */
    private Context mContext;
    private H5EventCenterManager h5EventCenterManager = null;

    public H5ManagerImp(Context context){
        mContext = context;
        h5EventCenterManager = new H5EventCenterManager(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public Fragment getFragment(Context context, PageUri page) {
    	// getFragment builds the intent extras directly and does not go through getPage, so it
    	// triggers no X5 initialisation.
    	Intent intent = new Intent();
        WebViewUtils.setStartIntentExtra(context, page, intent);
    	return H5Fragment.newInstance(intent);
    }

    @Override
    public void initialize(Map<String, Object> env_map) {

    }

	@Override
	public void goPage(Context context, PageUri page) {
		goPageWithReturn(context, page);
	}

    @Override
    public Map<String, String> goPageWithReturn(Context context, PageUri page) {
        // The context is replaced by its application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is added below whenever a context is given.
        if (context != null){
            context = context.getApplicationContext();
        }

        //提前初始化WEBVIEW
        initialWebViewCore(context, false);
        PageWrapper page_wrapper = getPage(context, page);
        // A missing page or a null context returns a result map that carries the page-not-found
        // error. A successful start returns null.
        if(page_wrapper == null || context == null) {
            Map<String, String> result = new HashMap<String, String>();
            return ApfConstant.getGoPageResult(result, ApfConstant.getErrorMsg(ApfConstant.GoPageReturn.APF_GO_PAGE_ERROR_PAGE_NOT_FOUND.getCode()));
        }
        Intent intent = page_wrapper.getIntent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.i(TAG, "goPage context is not Activity");
        }
        // 附加由参数指定的Activity flag
        int myFlag = WebViewActivityUtils.getFlagByParam(intent);
        if(myFlag != 0) {
            intent.addFlags(myFlag);
        }

        context.startActivity(intent);
        return null;
	}

    @Override
    public PageWrapper getPage(Context context, PageUri page) {

        if (context != null){
            context = context.getApplicationContext();
        }

        //提前初始化WEBVIEW
        initialWebViewCore(context, false);
        // initialWebViewCore runs with runInThread false, so X5 setup happens on the caller's
        // thread. It does nothing for a null context.
        return H5WebViewUtils.getPage(context, page);
    }

    @Override
    public void onDestroy() {
        JsBridgeManager.getInstance().destroy();
    }


    /**
     * 跳转页面并等待结果，callbackListener为回调接口
     */
    @Override
    public void goPageForResult(PageUri page, ICallBackListener callbackListener){
        goPageForResultWithReturn(page, callbackListener);
    }

    @Override
    public Map<String, String> goPageForResultWithReturn(PageUri page, ICallBackListener callbackListener) {
        // The result map is preloaded with the invalid-parameter error and returned for any failed
        // precondition. Success returns null.
        Map<String, String> result = new HashMap<String, String>();
        result = ApfConstant.getGoPageResult(result, ApfConstant.getErrorMsg(ApfConstant.GoPageReturn.APF_GO_PAGE_ERROR_PARAM_INVALID.getCode()));
        //check parameter
        if(page == null || callbackListener == null){
            Logger.w(TAG, "goPageForResult page is null or callBackListener is null");
            return result;
        }

        Context context = callbackListener.getActivityContext();
        if(context == null){
            Logger.w(TAG, "context is null");
            return result;
        }
        // startActivityForResult needs an Activity, so a non-Activity context from the listener is
        // rejected rather than converted. The listener's request code identifies the result.
        if(!(context instanceof Activity)) {
            Logger.w(TAG, "goPageForResult context is not Activity");
            return result;
        }
        PageWrapper page_wrapper = getPage(context, page);
        if(page_wrapper != null) {
            ((Activity)context).startActivityForResult(page_wrapper.getIntent(), callbackListener.getRequestCode());
            return null;
        }else
        {
            // The same map is passed again, this time with the page-not-found message.
            return ApfConstant.getGoPageResult(result, ApfConstant.getErrorMsg(ApfConstant.GoPageReturn.APF_GO_PAGE_ERROR_PAGE_NOT_FOUND.getCode()));
        }
    }



    @Override
    public IEventCenterManager getEventCenterManager() {
        return h5EventCenterManager;
    }

	@Override
	public boolean isUrlResolvable(PageUri page) {
		try {
			// Each protocol is checked only when page.getProtocol matches it, and any other
			// protocol is treated as resolvable.
			if ("online".equals(page.getProtocol())) {
				OnLineProtocol protocol = new OnLineProtocol(new URI(page.getPageUrl()));
				if (protocol == null || protocol.getUri() == null) {
					Logger.w(TAG, "isUrlResolvable: 当前online协议解析失败 " + page.getPageUrl());
					return false;
				}
			}

			if ("local".equals(page.getProtocol())) {
				LocalProtocol protocol = new LocalProtocol(AppFactory.instance().getIApfApplication().getApplicationContext(), new URI(page.getPageUrl()));

                // A local URL that is not an HTML file is accepted without checking its parsed
                // URI.
                if (!UrlUtils.isHtmlUrl(page.getPageUrl())) {
                    Logger.i(TAG, "isUrlResolvable: 当前Url地址不是一个本地html文件，不做判断与拦截： " + page.getPageUrl());
                    return true;
                }

                if (protocol == null || protocol.getUri() == null) {
					Logger.w(TAG, "isUrlResolvable: 当前local协议解析失败： " + page.getPageUrl());
					return false;
				}
			}

			if ("http".equals(page.getProtocol())) {
				HttpBundleProtocol protocol = new HttpBundleProtocol(mContext, new URI(page.getPageUrl()));
				// http pages are resolvable only when HttpBundleProtocol reports the URL as
				// available.
				if (protocol == null || !protocol.isUrlAvailable()) {
					Logger.w(TAG, "isUrlResolvable: 当前http协议解析失败 " + page.getPageUrl());
					return false;
				}
			}

		} catch (URISyntaxException e) {
			// A URISyntaxException from any of the three checks is logged, and the method still
			// returns true.
			Logger.w(TAG, e.getMessage());
		}
		
		
		return true;
	}

    @Override
    public void initialWebViewCore(final Context context, boolean runInThread) {

        if(context==null){
            return;
        }
        // Device models matched by isCrushWhenInitX5 switch X5 off globally through
        // WebViewConst.isUseX5 and skip initialisation.
        if(WebViewUtils.isCrushWhenInitX5(SystemInfoUtil.getModel())){

            Log.i(TAG,"不能初始化X5， 设置x5不可用 ， webview使用系统webkit");
            WebViewConst.isUseX5 =false;
            return;
        }
        // Initialisation is requested only while the TBS core is not yet initialised. With
        // runInThread true it runs on the AppFactory executor, otherwise on the calling thread.
        if(!QbSdk.isTbsCoreInited()) {
            Log.i(TAG,"initX5 内核在goPage/getPage 中触发就是UI线程否则是工作线程, runInThread "+runInThread);
            if(runInThread){
                AppFactory.instance().getExecutor().execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        initX5Environment(context);
                    }
                });
            }else{
                initX5Environment(context);
            }



        }

    }




    private void initX5Environment(final Context context){
        Log.i(TAG,"initX5Environment...start.");

        // QbSdk is given the application context, while the captured context is still used in the
        // callback.
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCoreInitFinished() {
                Log.i(TAG,"initX5Environment...onCoreInitFinished.");
                // 创建并立即销毁一个WebContainerDelegate，用于初始化X5内核

                if (context instanceof Activity) {
                    Activity activity = (Activity)context;
                    WebContainerDelegate mContainerDelegate = new WebContainerDelegate(activity, WebViewConst.isUseX5);
                    Log.i(TAG,"initX5Environment WebContainerDelegate init");
                    mContainerDelegate.onActivityDestory();
                }else{
                    Log.w(TAG,"initX5Environment context is not Activity");
                }

            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.i(TAG,"initX5Environment...onViewInitFinished."+arg0);
            }
        });
    }
}
