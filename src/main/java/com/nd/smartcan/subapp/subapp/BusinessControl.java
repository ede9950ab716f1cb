/*
 * Decides how to open a sub-app page. If the page's plugin is among the locally known light
 * components, its config is loaded and the page opens directly while an update service checks
 * silently. React and plugin protocols also open directly. Otherwise a placeholder SubAppActivity
 * is shown under a fresh UUID and a visible update starts. Status broadcasts from the update
 * service reach the inner receiver, which turns each status into a localized message stored per
 * UUID and forwards it to the placeholder. On a successful finish it also tells the placeholder to
 * swap fragments.
 */
package com.nd.smartcan.subapp.subapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.subapp.SubAppActivity;
import com.nd.smartcan.subapp.innerInterface.IBusinessControl;
import com.nd.smartcan.subapp.outInterface.IExternalAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BusinessControl implements IBusinessControl
{
	/**
	 * Latest status message per placeholder UUID. It is written when a placeholder opens and on
	 * each service broadcast, read by getCurrentMessage, and cleared by onActivityDestroy.
	 */
	private final Map<String, String> tempMap = new HashMap<String, String>();
	/**
	 * PageUri each placeholder UUID stands for, so getFragment can later resolve the real page
	 * from the UUID alone.
	 */
	private final Map<String, PageUri> mPageMap = new HashMap<>();
	private static final String TAG = BusinessControl.class.getSimpleName();

	private final IExternalAccess mExternalAccess;
	private final LocalBroadcastReceiver mReceiver;
	private final Context mContext;

	public BusinessControl(IExternalAccess externalAccess, Context context)
	{
		// Keeps only the application context, which is used both to register and to unregister the
		// receiver.
		mContext = context.getApplicationContext();
		mExternalAccess = externalAccess;

		mReceiver = new LocalBroadcastReceiver();
    	IntentFilter intentFilter = new IntentFilter(); 
    	intentFilter.addAction("service_message_action"); 
    	// The receiver stays registered for status broadcasts from the update service until
    	// onDestroy unregisters it.
    	LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);

		// Hands this instance to the Transfer singleton.
		Transfer.instance().setBusinessControl(this);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public void onDestroy() {
		if (mReceiver != null) {
			// Unregisters the receiver added in the constructor; until this runs it stays
			// registered with the LocalBroadcastManager.
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		}
	}
	
	public IExternalAccess getExternalAccess() {
		return mExternalAccess;
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		// A fresh random UUID per call identifies this navigation in both maps, in the service
		// intent and in later status broadcasts.
		String uniqueStr = generateActivityId();
		boolean existSubApp = localAlreadyExistSubApp(context, pageUri, uniqueStr);
		boolean isLocalPro = isSpecialLocalPro(pageUri.getProtocol());

		//lightcomponent存在
		if (existSubApp) {
			// Plugin already present: its JSON config is loaded into memory before delegating,
			// then a silent version check runs with no progress UI.
			updateMemoryConfig(context, pageUri, uniqueStr);
			asyncUpdateSubAppVersion(context, pageUri, uniqueStr, true);
			mExternalAccess.goOriginalPage(context, pageUri);
		} else if (isLocalPro) {
			// A react or plugin page opens directly with no update or placeholder, even though its
			// plugin was not found locally.
			Logger.w(TAG, "react/plugin协议和子应用无关，且必须本地存在 : pageUri = " + pageUri.toString());
			mExternalAccess.goOriginalPage(context, pageUri);
		} else {
			// The querying-version message is stored first so getCurrentMessage already returns it
			// for this UUID when the placeholder is launched.
			storageStatus(uniqueStr, getResString(context, R.string.sub_app_query_version));
			startActivity(context, uniqueStr, getResString(context, R.string.sub_app_query_version), pageUri);
			//子应用更新service
			asyncUpdateSubAppVersion(context, pageUri, uniqueStr, false);
		}
	}

	/**
	 * react-plugin协议，和子应用无关，必须本地存在，而且本地存在的话，就不用弹窗更新。
	 */
	public static boolean isSpecialLocalPro(String protocol) {
		// Exact, case-sensitive match: "react" and "plugin" return true, while "React" or null
		// return false.
		return "react".equals(protocol) || "plugin".equals(protocol);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// Same three-way choice as goPage, but it returns a PageWrapper instead of starting
		// anything, so the caller launches it.
		String uniqueStr = generateActivityId();
		boolean existSubApp = localAlreadyExistSubApp(context, pageUri, uniqueStr);
		boolean isLocalPro = isSpecialLocalPro(pageUri.getProtocol());

		if (existSubApp) {
			updateMemoryConfig(context, pageUri, uniqueStr);
			asyncUpdateSubAppVersion(context, pageUri, uniqueStr, true);
			return mExternalAccess.getOriginalPage(context, pageUri);
		} else if (isLocalPro) {
			Logger.w(TAG, "react/plugin协议和子应用无关，且必须本地存在 : pageUri = " + pageUri.toString());
			return mExternalAccess.getOriginalPage(context, pageUri);
		} else {
			// No activity is started here; the wrapper built below carries the UUID and message
			// for the caller to launch SubAppActivity with.
			storageStatus(uniqueStr, getResString(context, R.string.sub_app_query_version));
			asyncUpdateSubAppVersion(context, pageUri, uniqueStr, false);
			return getDefaultWrapper(pageUri, uniqueStr, getResString(context, R.string.sub_app_query_version));
		}
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
		// The listener's Activity serves as context and also starts the placeholder, so the result
		// returns to that Activity.
		Activity activity = callBackListener.getActivityContext();
		String uniqueStr = generateActivityId();
		boolean existSubApp = localAlreadyExistSubApp(activity, pageUri, uniqueStr);
		boolean isLocalPro = isSpecialLocalPro(pageUri.getProtocol());

		if (existSubApp) {
			updateMemoryConfig(activity, pageUri, uniqueStr);
			asyncUpdateSubAppVersion(activity, pageUri, uniqueStr, true);
			mExternalAccess.goOriginalPageForResult(pageUri, callBackListener);
		} else if (isLocalPro) {
			Logger.w(TAG, "react/plugin协议和子应用无关，且必须本地存在 : pageUri = " + pageUri.toString());
			mExternalAccess.goOriginalPageForResult(pageUri, callBackListener);
		} else {
			storageStatus(uniqueStr, getResString(activity, R.string.sub_app_query_version));
			// The listener's request code is passed through so the caller's result callback
			// matches this launch.
			startActivityForResult(activity, uniqueStr, getResString(activity, R.string.sub_app_query_version), pageUri, callBackListener.getRequestCode());
			//子应用更新service
			asyncUpdateSubAppVersion(activity, pageUri, uniqueStr, false);
		}
	}

	private PageWrapper getDefaultWrapper(PageUri pageUri, String uniqueStr, String msg) {
		// Recorded even when no wrapper is returned below, so the UUID still maps to its page.
		mPageMap.put(uniqueStr, pageUri);

		Intent intent = new Intent();
		intent.putExtra("message", msg);
		intent.putExtra("unique_id", uniqueStr);

		Map<String, String> param = pageUri.getParam();
		PageWrapper pageWrapper = null;
		// An absent key or "activity" yields a SubAppActivity wrapper. Any other value, such as
		// "fragment", is only logged and null is returned, so getPage hands the caller null.
		if (param != null && param.containsKey("page_type_key")) {
			if ("activity".equals(param.get("page_type_key"))) {
				pageWrapper = new PageWrapper(SubAppActivity.class.getName(), pageUri);
				pageWrapper.setIntent(intent);
			} else {
				Logger.w(TAG, "不支持getPage中参数指定类型 " + param.get("page_type_key"));
			}
		} else {
			pageWrapper = new PageWrapper(SubAppActivity.class.getName(), pageUri);
			pageWrapper.setIntent(intent);
		}
		return pageWrapper;
	}

	/**
	 * Looks up the page's plugin id among the light components from the external access; a null
	 * pageUri counts as not present.
	 */
	private boolean localAlreadyExistSubApp(Context context, PageUri pageUri, String uniqueStr) {
		boolean ret = false;
		if (pageUri != null) {
			final List<LightComponent> lightComponents = mExternalAccess.getLightComponents();
			ret = SubAppUtils.localAlreadyExistSubApp(lightComponents, pageUri.getPlugin());
		}
		return ret;
	}

	private void asyncUpdateSubAppVersion(Context context, PageUri pageUri, String uniqueStr, boolean isSilence) {
		// Builds the request for SubAppUpdateService. The server URL comes from the lite_app_host
		// host and the user's uid. is_silence is true only when the page was already opened
		// directly.
		String componentId = pageUri.getPlugin();
		String host = mExternalAccess.getSubAppUpdateHost("lite_app_host");
		String serviceUrl = SubAppUtils.getUpdateServerUrl(context, host, mExternalAccess.getUid());
		Intent intent = new Intent(context, SubAppUpdateService.class);
		intent.setAction("start_update_sub_app_action");
		intent.putExtra("service_url", serviceUrl);
		intent.putExtra("component_id", componentId);
		intent.putExtra("unique_id", uniqueStr);
		intent.putExtra("is_silence", isSilence);

		// From Android O on, background apps may not use startService, so the foreground variant
		// is used there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	private boolean updateMemoryConfig(Context context, PageUri pageUri, String uniqueStr) {
		if(context == null){
			Logger.e(TAG,"context is null...");
			return false;
		}
		if(pageUri == null){
			Logger.e(TAG,"pageUri is null...");
			return false;
		}
		String componentId = pageUri.getPlugin();
		// A component unknown to the external access leaves the config untouched and returns
		// false.
		LightComponent lightComponent = mExternalAccess.getLightComponent(componentId);
		if (lightComponent != null) {
			int type = lightComponent.getType();
			// The config location depends on the component's type, location and create time as
			// well as its id.
			String configPath = SubAppUtils.getPath(context, componentId, type, lightComponent.getLocation(), lightComponent.getCreateTime());
			// The lock serialises setJsonConfig calls made through this instance.
			synchronized (this) {
				mExternalAccess.setJsonConfig(context, configPath, componentId, type);
			}
			return true;
		}
		return false;
	}

	//存储状态信息
	private void storageStatus(String uniqueStr, String msg) {
		tempMap.put(uniqueStr, msg);
	}
	
	private void startActivityForResult(Activity activity, String uniqueStr, String msg, PageUri pageUri, int requestCode) {
		// Does nothing on a null activity or an empty message or UUID; the update service the
		// caller starts afterwards still runs.
		if(activity == null || TextUtils.isEmpty(msg) || TextUtils.isEmpty(uniqueStr)) {
			return;
		}
		
		// Recorded before launch so getFragment can map the placeholder's UUID back to the page.
		mPageMap.put(uniqueStr, pageUri);
		Intent intent = new Intent();
		intent.putExtra("message", msg);
		intent.putExtra("unique_id", uniqueStr);
		intent.setClass(activity.getApplicationContext(), SubAppActivity.class);
		// Started in the caller's task: a new task would cancel the result at once.
		activity.startActivityForResult(intent, requestCode);
	}

	private void startActivity(Context context, String uniqueStr, String msg, PageUri pageUri) {
		if(context == null || TextUtils.isEmpty(msg) || TextUtils.isEmpty(uniqueStr)) {
			return;
		}
		
		mPageMap.put(uniqueStr, pageUri);
		Intent intent = new Intent();
		intent.putExtra("message", msg);
		intent.putExtra("unique_id", uniqueStr);
		intent.setClass(context.getApplicationContext(), SubAppActivity.class);
		// Needed because context may be a non-Activity context such as the application context,
		// and Android requires a new task when starting from one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	

	/**
	 * Pushes new status text to the placeholder with this UUID over a local broadcast; nothing is
	 * sent for empty input.
	 */
	private void changeMessage(Context context, String uniqueStr, String msg) {
		if(context == null || TextUtils.isEmpty(msg) || TextUtils.isEmpty(uniqueStr)) {
			return;
		}
		
		// 发送广播消息
		Intent intent = new Intent();
		intent.setAction("activity_change_message_action");
		intent.putExtra("message", msg);
		intent.putExtra("unique_id", uniqueStr);
    	LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}

	//替换Fragment
	private void changeFragment(Context context, String flag, String uniqueStr) {
		// Sends the fragment flag to the placeholder with this UUID; an empty flag or UUID sends
		// nothing.
		if(context == null || TextUtils.isEmpty(uniqueStr) || TextUtils.isEmpty(flag)) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setAction("activity_change_fragment_action");
		intent.putExtra("activity_message_flag", flag);
		intent.putExtra("unique_id", uniqueStr);
    	LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}
	
	
	private String generateActivityId() {
		// Random UUIDs make collisions between concurrent navigations practically impossible.
		return UUID.randomUUID().toString();
	}

	private String getResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public Fragment getFragment(Context context, String uniqueStr) {
		// Resolves the real page from the UUID recorded at launch; an unknown UUID passes a null
		// PageUri to the external access.
		Fragment fragment = null;
		if(mExternalAccess != null) {
			PageUri pageUri = getPageUri(uniqueStr);
			fragment = mExternalAccess.getFragment(context, pageUri);
		}
		return fragment;
	}
	
	@Override
	public String getCurrentMessage(String uniqueStr) {
		// Unknown or already destroyed UUIDs give an empty string rather than null.
		String msg = tempMap.get(uniqueStr);
		if(msg == null) {
			msg = "";
		}
		return msg;
	}
	
	private PageUri getPageUri(String uniqueStr) {
		return mPageMap.get(uniqueStr);
	}

	@Override
	public void onActivityDestroy(String uniqueStr) {
		// Drops the stored message, so a later getCurrentMessage for this UUID returns an empty
		// string.
		tempMap.remove(uniqueStr);
	}
	
	private class LocalBroadcastReceiver extends BroadcastReceiver {
		private LocalBroadcastReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent != null) {     
	        	if("service_message_action".equals(intent.getAction())) {
	        		// One broadcast may carry several UUIDs; each one gets the same message below.
	        		String[] uniqueIdArr = intent.getStringArrayExtra("unique_ids");
	        		String uniqueStr = "";
	        		String statusStr = intent.getStringExtra("service_status");
	
	        		//status异常的时候也需要过滤
	        		if(uniqueIdArr == null || uniqueIdArr.length == 0 || TextUtils.isEmpty(statusStr)) {
	        			return;
	        		}
	        		
	        		String msg = "";
	        		int msgResId = -1;
	        		
	        		boolean isShowProcess = false;
	        		int process = 0;
	        		
	        		// Maps each service status to a string resource. An unknown status leaves
	        		// msgResId at -1, and the broadcast is then ignored.
	        		switch (statusStr) {
		        		case "service_status_query_ing": 
		    				msgResId = R.string.sub_app_query_version;
		    				break;
		        		case "service_status_query_success":
		    				msgResId = R.string.sub_app_query_version_success;
							break;
		        		case "service_status_query_fail":
		        			msgResId = R.string.sub_app_query_version_fail;
		    				break;
		        		case "service_status_down_ing":
		    				msgResId = R.string.sub_app_down_version;
		    				
		    				// A missing extra gives -1, which hides the percentage. Values over
		    				// 100 are clamped, so 150 shows as 100% and 42 as 42%.
		    				int downloadProcess = intent.getIntExtra("down_process_value", -1);
	        				if(downloadProcess >= 0) {
	        					isShowProcess = true;
	        					process = downloadProcess > 100 ? 100 : downloadProcess;
	        				}
		        			
							break;
		        		case "service_status_down_fail":
		        			msgResId = R.string.sub_app_down_fail;
		    				break;
		        		case "service_status_down_success":
		        			msgResId = R.string.sub_app_down_success;
		    				break;
		        		case "service_status_rename_ing":
		            		msgResId = R.string.sub_app_rename;
							break;
		        		case "service_status_rename_success":
		        			msgResId = R.string.sub_app_rename_success;
		    				break;
		        		case "service_status_rename_fail":
		        			msgResId = R.string.sub_app_rename_fail;
		    				break;
		        		case "service_status_verify_ing":
		            		msgResId = R.string.sub_app_verify;
							break;
		        		case "service_status_verify_success":
		        			msgResId = R.string.sub_app_verify_success;
		    				break;
		        		case "service_status_verify_fail":
		        			msgResId = R.string.sub_app_verify_fail;
		    				break;
		        		case "service_status_update_config_ing":
		            		msgResId = R.string.sub_app_update_config;
							break;
		        		case "service_status_update_config_success":
		        			msgResId = R.string.sub_app_update_config_success;
		    				break;
		        		case "service_status_update_config_fail":
		        			msgResId = R.string.sub_app_update_config_fail;
		    				break;
		        		case "service_status_update_finish_success":
		        			msgResId = R.string.sub_app_update_finish;
		    				break;
		        		case "service_status_update_finish_fail":
		        			msgResId = R.string.sub_app_update_finish_fail;
		    				break;
		    			default:
		    				break;
	        		}
	        		
	        		if(msgResId != -1) {
	        			msg = getResString(context, msgResId);

	        			if(isShowProcess) {
	        				// Appends the percentage after a space, so the download message is
	        				// followed by " 42%".
	        				msg += " " + process + "%";
	        			}
	        			
	        			int len = uniqueIdArr.length;
	            		for(int i=0; i<len; i++) {
	            			uniqueStr = uniqueIdArr[i];
	
            				// Stored before broadcasting so a placeholder that reads its message
            				// later still gets the latest one.
            				storageStatus(uniqueStr, msg);
            				
            				changeMessage(context, uniqueStr, msg);
            				
            				// Only the successful finish status swaps the placeholder to the
            				// default business fragment; failures just show their message.
            				if(msgResId == R.string.sub_app_update_finish) {
	            				changeFragment(context, "flag_default_fragment_business", uniqueStr);
	            			}
	            		}
	        		}
	        	}
	        }
	    }  
	}
}
