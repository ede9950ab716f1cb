/*
 * Static facade of an analytics library: most public calls forward unchanged to CloudAtlasImpl or
 * LogProxy. The only state held here is a default component id, which the onEventByCompId
 * overloads add to the event values before forwarding. The Javadoc asks for init or initWithAppkey
 * to be called from the main activity. The remaining calls report page lifecycle, sign-in, events
 * and errors, and tune how collected data is batched for upload. Several setters have empty bodies
 * and ignore their arguments.
 */
package com.nd.cloudatlas;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.cloudatlas.debug.DebugHelper;
import com.nd.cloudatlas.log.ILogInterface;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class CloudAtlas {
	
	private CloudAtlas(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 在主Activity类里调用这个函数， 用于初始化 ADP 的 appkey 和其他内部初始化工作
	 *
	 * @param context  上下文
	 * @param debugToServer 是否是Debug模式
	 */
	public static void init(Context context, boolean debugToServer){
		// Delegates with a null appkey, so init differs from initWithAppkey only in passing no
		// key.
		initWithAppkey(context, null, debugToServer);
	}
	
	/**
	 * 在主Activity类里调用这个函数， 用于初始化 ADP 的 appkey 和其他内部初始化工作
	 *
	 * @param context  上下文
	 * @param appkey   _
	 */
	public static void initWithAppkey(Context context, String appkey, boolean debugToServer){
		// 打印调用方法栈
		LogProxy.w("initWithAppkey,isDebugMode=" + debugToServer + ",方法栈如下（只是打印出方法栈，不是崩溃）：" + Log.getStackTraceString(new Throwable("只是打印出方法栈，不是崩溃")));
		// The debug flag is only ever set to true here; passing false leaves any earlier true
		// setting in DebugHelper unchanged.
		if (debugToServer) {
			DebugHelper.setIsDebugMode(debugToServer);
		}
		CloudAtlasImpl.init(context, appkey);
	}
    /**
     * 注册生命周期监听
     * @return true代表注册成功 false 代表注册失败
     */
    public static boolean registerLifecycleHelper() {
        return CloudAtlasImpl.registerLifecycleHelper();
    }

	/**
	 * 下面是一些路径挑选的接口。
	 */
	public static void onResume(Activity activity) {
		CloudAtlasImpl.onResume(activity);
	}

	/**
	 * 下面是一些路径挑选的接口。
	 */
	public static void onPause(Activity activity) {
		CloudAtlasImpl.onPause(activity);
	}

	/**
	 * 设置两次页面切换之间的时间间隔
	 * @param sessionContinueMillis 毫秒
	 */
	public static void setSessionContinueMillis(long sessionContinueMillis) {
		CloudAtlasImpl.setSessionContinueMillis(sessionContinueMillis);
	}

	/**
	 * 当用户登录后调用，用于告诉系统用户登录
	 */
	public static void onProfileSignIn(String accountId) {
		CloudAtlasImpl.onProfileSignIn(accountId);
	}

	/**
	 * 当用户登录后调用，用于告诉系统用户登录
	 */
	public static void onProfileSignIn(String provider, String id) {
		// A sign-in with a provider defaults to not being a registration.
		onProfileSignIn(provider, id, false);
	}

	/**
	 * 当用户登录后调用，用于告诉系统用户登录
	 */
	public static void onProfileSignIn(String provider, String id, boolean isRegister) {
		CloudAtlasImpl.onProfileSignIn(provider, id, isRegister);
	}

	/**
	 * 当用户注销后调用，用于告诉系统用户注销
	 */
	public static void onProfileSignOff() {
		CloudAtlasImpl.onProfileSignOff();
	}

	/** 路径挑选 -- 结束 */

	/**
	 * 是否开启Activity页面停留时长采集和路径挑选
	 */
	public static void openActivityDurationTrack(boolean isOpen) {
		CloudAtlasImpl.openActivityDurationTrack(isOpen);
	}

	public static void onPageStart(String pageName) {
		CloudAtlasImpl.onPageStart(pageName);
	}

	public static void onPageEnd(String pageName) {
		CloudAtlasImpl.onPageEnd(pageName);
	}

	/**
	 * 设置CollectedData上报策略
	 */
	public static void setUploadStrategy(UploadStrategy strategy) {
		CloudAtlasImpl.setUploadStrategy(strategy);
	}

	/**
     * 设置上报间隔时间（空实现）
     */
	public static void setUploadInterval(int minutes) {
	}

	/**
	 * 是否开启加密上报（空实现）
	 */
	public static void setEncryptMode(boolean isOpen) {
	}

	/**
	 * 设置数据上报地址（空实现）
	 */
	@Deprecated
	public static void setIp(String ip) {
	}

	/**
	 * 记录单发事件
	 */
	public static void onEvent(String pageName) {
		CloudAtlasImpl.onEvent(pageName);
	}

	/**
	 * 记录带标签事件
	 */
	public static void onEvent(String itemId, String category) {
		CloudAtlasImpl.onEvent(itemId, category);
	}

	/**
	 * 记录事件，带参数
	 */
	public static void onEvent(String pageName, Map<String, String> eventValues) {
		CloudAtlasImpl.onEvent(pageName, eventValues);
	}

	/**
	 * 记录事件，带参数，计数
	 */
	public static void onEvent(String pageName, Map<String, String> eventValues, int count) {
		CloudAtlasImpl.onEvent(pageName, eventValues, count);
	}

	/**
	 * 开始捕捉异常
	 */
	public static void addExceptionHandler() {
		// Only switches on crash detail. When an uncaught exception arrives,
		// CloudAtlasExceptionCatcher passes the throwable to reportError only while this flag is
		// true, and null otherwise. This method does not install the catcher.
		CloudAtlasExceptionCatcher.CAPTURE_EXCEPTION_DETAIL = true;
	}

	/**
	 * 手动记录业务错误数据，输入错误描述就行了
	 */
	public static void reportError(String errorDescription) {
		CloudAtlasImpl.reportError(errorDescription);
	}

	/**
	 * 手动记录错误数据，输入Exception就行了
	 */
	public static void reportError(Throwable throwable) {
		// Tags the throwable as user-submitted, as distinct from the crash type that
		// CloudAtlasExceptionCatcher reports.
		CloudAtlasImpl.reportError(com.nd.cloudatlas.data.Error.TYPE_USER_SUBMIT_THROWABLE, throwable);
	}

	/**手同记录错误数据回调
	 *
	 */
	public static void setErrorCallback(CloudAtlasErrorCallback errorCallback){
		CloudAtlasImpl.setErrorCallback(errorCallback);
	}

	/**
	 * 开关日志
	 */
	public static void setLogEnabled(boolean isEnabled) {
		LogProxy.setIsLogEnabled(isEnabled);
	}

	/**
	 * 设置GL上下文（空实现）
	 * @param gl10
	 */
	public static void setOpenGLContext(GL10 gl10) {
	}

	/**
	 * 是否开启机型检测机制（空实现）
	 * @param needCheck
	 */
	public static void setCheckDevice(boolean needCheck) {
	}

	/**
	 * 用于支持测试环境
	 * @param envType
	 */
	public static void switchEnv(ENV_TYPE envType) {
		CloudAtlasImpl.switchEnv(envType);
	}

	/**
	 * 设置log的打印类
	 * @param logger
	 */
	public static void setLogger(ILogInterface logger) {
		LogProxy.setLogger(logger);
	}

    /**
     * 设置渠道ID
     */
    public static void setChannelId(String channelId) {
        CloudAtlasImpl.setChannelId(channelId);
    }

    /**
     * 获取渠道ID
     */
    public static String getChannelId(Context context) {
        return CloudAtlasImpl.getChannelId(context);
    }

	/**
	 * 获取数据上报间隔
	 * @return 上报间隔
	 */
	public static int getFlushInterval() {
		return CloudAtlasImpl.getFlushInterval();
	}

	/**
	 *
	 * @param flushInterval 上报间隔
	 */
	public static void setFlushInterval(int flushInterval) {
		CloudAtlasImpl.setFlushInterval(flushInterval);
	}

	/**
	 *
	 * @return 达到指定数量后再上报,单位(条)
	 */
	public static int getFlushBulkSize() {
		return CloudAtlasImpl.getFlushBulkSize();
	}

	/**
	 *
	 * @param flushBulkSize 达到指定数量后再上报,单位(条)
	 */
	public static void setFlushBulkSize(int flushBulkSize) {
		CloudAtlasImpl.setFlushBulkSize(flushBulkSize);
	}

	/**
	 * 立即上报
	 */
	public static void flush() {
        CloudAtlasImpl.flush();
    }

	/**
	 * Fallback component id for onEventByCompId calls whose componentId is null. It stays null
	 * until setComponentId is called, and while it is null no component_id entry is added.
	 */
	private static String sComponentId;

	/**
	 * The component that events sent by onEventByCompId without their own component belong to.
	 */
	public static void setComponentId(String componentId) {
		sComponentId = componentId;
	}

	/**
	 * Counts an event of a component: as onEvent, with the component id among its values.
	 */
	public static void onEventByCompId(String componentId, String eventId) {
		// No extra values are passed, so the map holds at most the component_id entry.
		CloudAtlasImpl.onEvent(eventId, componentValues(componentId, null));
	}

	public static void onEventByCompId(String componentId, String eventId, String label) {
		Map<String, String> values = componentValues(componentId, null);
		// A null label is left out rather than being stored as a ca_label entry.
		if (label != null) {
			values.put("ca_label", label);
		}
		CloudAtlasImpl.onEvent(eventId, values);
	}

	public static void onEventByCompId(String componentId, String eventId, Map<String, String> eventValues) {
		// The caller's map is copied, so the added component_id never appears in eventValues
		// itself.
		CloudAtlasImpl.onEvent(eventId, componentValues(componentId, eventValues));
	}

	public static void onEventByCompId(String componentId, String eventId, Map<String, String> eventValues, int count) {
		// Same as the overload above, with count forwarded unchanged.
		CloudAtlasImpl.onEvent(eventId, componentValues(componentId, eventValues), count);
	}

	private static Map<String, String> componentValues(String componentId, Map<String, String> eventValues) {
		// A fresh HashMap is always built, either empty or copied from eventValues, so callers may
		// pass null or a map they go on using.
		Map<String, String> values = eventValues == null ? new HashMap<String, String>() : new HashMap<String, String>(eventValues);
		// An explicit id wins over the default. For example, after setComponentId("a"), a call
		// with componentId "b" stores b, and a call with null stores a.
		String component = componentId != null ? componentId : sComponentId;
		// When both ids are null, the map is returned without a component_id entry.
		if (component != null) {
			values.put("component_id", component);
		}
		return values;
	}
}
