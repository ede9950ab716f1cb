/*
 * Lists the analytics operations of this module; UmengAnalyticsImp implements each one by
 * forwarding it to the Umeng SDK. Several methods form ordered pairs: onResume then onPause for
 * each Activity, onPageStart then onPageEnd with the same page name, and onKVEventBegin then
 * onKVEventEnd with the same event id and flag. The signatures use Umeng and OpenGL types, so any
 * implementation needs those libraries.
 */
package com.nd.sdp.android.module.dataanalytics.userinterface;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public interface IAnalytics {

	/**
	 * Pairs with onPause; the demo calls it in Activity.onResume after onPageStart.
	 */
	public abstract void onResume(Context ctx);

	public abstract void onPause(Context ctx);

	public abstract void setSessionContinueMillis(long interval);

	public abstract void onKillProcess(Context ctx);

	/**
	 * Track page begin
	 * 
	 * @param pageName
	 */
	public abstract void onPageStart(String pageName);

	/**
	 * Track page end
	 * 
	 * @param pageName
	 */
	public abstract void onPageEnd(String pageName);

	public abstract void openActivityDurationTrack(boolean isOpen);

	public abstract void enableEncrypt(boolean enable);

	public abstract void updateOnlineConfig(Context ctx);

	public abstract String getConfigParams(Context ctx, String key);

	public abstract void onEvent(Context context, String eventId);

	/**
	 * The map holds string attributes that are sent together with the event id.
	 */
	public abstract void onEvent(Context context, String eventId,
			Map<String, String> map);

	/**
	 * The int argument is sent with the map in the same event.
	 */
	public abstract void onEventValue(Context context, String id,
			Map<String, String> m, int du);

	public abstract void setOnlineConfigureListener(
			UmengOnlineConfigureListener listener);

	public abstract void reportError(Context context, String error);

	public abstract void reportError(Context context, Throwable e);

	public abstract void setCatchUncaughtExceptions(boolean isCatch);

	public abstract void onSocialEvent(Context ctx, UMPlatformData... datas);

	public abstract void setOpenGLContext(GL10 gl);

	public abstract void setDebugMode(boolean openDebug);

	/**
	 * Key-Value型自定义事件的开始，在这个Event结束的地方调用onKVEventEnd。
	 */
	public abstract void onKVEventBegin(Context context, String event_id,
			Map<String, String> map, String ekvFlag);

	/**
	 * Key-Value型自定义事件的结束，与onKVEventBegin配对使用。
	 */
	public abstract void onKVEventEnd(Context context, String event_id,
			String ekvFlag);

	/**
	 * Together with setChannel, this sets global configuration, not per-instance configuration.
	 */
	public abstract void setAppkey(String appkey);

	public abstract void setChannel(String channel);

}
