/*
 * Implements IAnalytics by passing each call, unchanged, to static methods of the Umeng SDK.
 * MobclickAgent handles sessions, pages, events, errors and online config, and AnalyticsConfig
 * handles app key, channel and encryption. The class keeps no state of its own, so every instance
 * acts on the SDK's single global state. Call order follows the interface's pairs:
 * onResume/onPause and onPageStart/onPageEnd for each screen, and onKVEventBegin/onKVEventEnd by
 * event id and flag.
 */
package com.nd.sdp.android.module.dataanalytics.umeng.sdk;

import android.content.Context;

import com.nd.sdp.android.module.dataanalytics.userinterface.IAnalytics;
import com.nd.sdp.imapp.fix.Hack;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalyticsImp implements IAnalytics {

	public UmengAnalyticsImp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onResume(Context ctx) {
		// Pairs with onPause for the same Activity; the demo activity calls this right after
		// onPageStart.
		MobclickAgent.onResume(ctx);
	}
	
	@Override
	public void onPause(Context ctx) {
		MobclickAgent.onPause(ctx);
	}
	
	@Override
	public void setSessionContinueMillis(long interval) {
		// The value is passed through as is; by its name it is a length of time in milliseconds.
		MobclickAgent.setSessionContinueMillis(interval);
	}
	
	@Override
	public void onKillProcess(Context ctx) {
		MobclickAgent.onKillProcess(ctx);
	}
	
    /**
     * 页面开始
     * @param pageName  
     * 在每个Activity的OnResume方法中设置
     */
	@Override
	public void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}
	
    /**
     * 页面结束
     * @param pageName
     * 在每个Activity的OnPause方法中设置
     */
	@Override
	public void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}
	
	@Override
	public void openActivityDurationTrack(boolean isOpen) {
		MobclickAgent.openActivityDurationTrack(isOpen);
	}
	
	@Override
	public void enableEncrypt(boolean enable) {
		// Sets a process-wide SDK flag rather than a per-instance one.
		AnalyticsConfig.enableEncrypt(enable);
	}
	
	@Override
	public void updateOnlineConfig(Context ctx) {
		MobclickAgent.updateOnlineConfig(ctx);
	}
	
	@Override
	public String getConfigParams(Context ctx, String key) {
		// Returns the SDK's value for the key unchanged, with no default applied here.
		return MobclickAgent.getConfigParams(ctx, key);
	}
	
	@Override
	public void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
	
	@Override
	public void onEvent(Context context, String eventId, Map<String, String> map) {
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	@Override
	public void onEventValue(Context context, String id,
			Map<String, String> m, int du) {
		// The int argument travels with the map in the same single SDK call.
		MobclickAgent.onEventValue(context, id, m, du);
	}

	@Override
	public void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		MobclickAgent.setOnlineConfigureListener(listener);
	}
	
	@Override
	public void reportError(Context context, String error) {
		MobclickAgent.reportError(context, error);
		
	}

	@Override
	public void reportError(Context context, Throwable e) {
		MobclickAgent.reportError(context, e);	
	}
	
	@Override
	public void setCatchUncaughtExceptions(boolean isCatch) {
		MobclickAgent.setCatchUncaughtExceptions(isCatch);
	}
	
	@Override
	public void onSocialEvent(Context ctx, UMPlatformData... datas) {
		// The varargs are passed on as one array, so a call with no data forwards an empty array.
		MobclickAgent.onSocialEvent(ctx, datas);
	}

	@Override
	public void setOpenGLContext(GL10 gl) {
		MobclickAgent.setOpenGLContext(gl);
	}

	@Override
	public void setDebugMode(boolean openDebug) {
		MobclickAgent.setDebugMode(openDebug);
	}
	
	@Override
	public void onKVEventBegin(Context context, String event_id, Map<String, String> map, String ekvFlag) {
		// The ekvFlag given here must be passed again to onKVEventEnd to close this same event.
		MobclickAgent.onKVEventBegin(context, event_id, map, ekvFlag);
	}
	
	@Override
	public void onKVEventEnd(Context context, String event_id, String ekvFlag){
		MobclickAgent.onKVEventEnd(context, event_id, ekvFlag);
	}
	
	 @Override
	 public void setAppkey(String appkey) {
		// Like setChannel, this writes global SDK configuration that all instances share.
		AnalyticsConfig.setAppkey(appkey);
	 }

	 @Override
	 public void setChannel(String channel) {
		AnalyticsConfig.setChannel(channel);
	 }

}
