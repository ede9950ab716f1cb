/*
 * Watches how long the main thread spends on each message by installing a Printer on the main
 * Looper, which receives one line when a message starts dispatching and one when it finishes. On
 * the start line it records the time and schedules a delayed stack capture on a background
 * HandlerThread. On the finish line it cancels that capture, computes the elapsed time and may
 * report the message as slow. Every line is passed to DataCollection under the "UIMonitor_Msg"
 * event, whose saver is registered when the singleton is first created. Options holds settings
 * kept in a shared-preferences file; start() reloads them, and stop() removes the Printer and can
 * send a log file over IM.
 */
package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.logUIMonitor.ILogUIMonitorObserver;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.appfactory.utils.logUIMonitor.UIMonitorEventsSave;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * 记录UI监控核心日志
 * Android主线程通过Looper进行消息的循环，所有对事件的处理都是在该主线程进行，当事件处理较为耗时的时候，就会造成主线程的不顺畅或者直接是ANR，所以需要对主线程进行监控。
 * Looper提供了一个设定message回调的方法。
 * 	Looper.getMainLooper().setMessageLogging();在回调的开始和结束两个地方分别打印当前的log和调用栈，
 * 	再根据时间间隔和线程的状态就可以判断出当前主线程的状态信息。
 */
public class LogUIMonitor {
	private static String TAG = LogUIMonitor.class.getSimpleName();
	private static String LOG_TIME_SEC = "MM-dd HH:mm:ss.SSS";//文件内保存的时间日志的格式

	/**
	 * Default slow-message threshold in milliseconds. It seeds Options.mTimeThreshold and is the
	 * fallback when no "timeThreshold" preference is stored.
	 */
	public static long UI_MONITOR_COSTTIMR_THRESHOLD = 200;
	/**
	 * A message that finishes within this delay has its pending capture removed before it runs, so
	 * stacks are only sampled for messages still running after 20 ms.
	 */
	private static  final long TIME_BLOCK = 20L; // 消息开始处理后延迟20ms采集主线程调用栈
	private static Options sOptions = new Options();
	private HandlerThread mLogThread = new HandlerThread("NDSmartcanLog");
	private Handler         mIoHandler;
	/**
	 * Written by mLogRunnable on the background thread and read by the Printer on the main thread
	 * when uploading. It holds whichever stack was captured last.
	 */
	private static String stackTrace;

	/**
	 * Set by start() and stop() and only read back by isMonitorStart(); the Printer does not check
	 * it.
	 */
	private static boolean mIsStart = false;
	private ILogUIMonitorObserver mLogUIMonitorObserver;

	/**
	 * The thread is started before getLooper() because a HandlerThread only has a looper once it
	 * is running.
	 */
	private LogUIMonitor() {
		mLogThread.start();
		mIoHandler = new Handler(mLogThread.getLooper());
		// Registers the saver for the event name used by every startMethodTracing call in this
		// class.
		DataCollectionHandler.addEventSave("UIMonitor_Msg",
				UIMonitorEventsSave.instance(AppFactory.instance().getIApfApplication().getApplicationContext()));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	private volatile static LogUIMonitor sInstance;
	/**
	 * Double-checked locking; the volatile field lets other threads see the instance only after
	 * its constructor has finished.
	 */
	public static LogUIMonitor getInstance() {
		if (sInstance == null) {
			synchronized (LogUIMonitor.class) {
				if (sInstance == null) {
					sInstance = new LogUIMonitor();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 退出监控
	 */
	private void quit() {
		DataCollection.stopAllMethodTracing(); // 结束正在执行的log文件保存
		// Clearing the message logging detaches the Printer installed by start(), so no further
		// dispatch lines are recorded.
		Looper.getMainLooper().setMessageLogging(null);
	}

	/**
	 * 线程消息处理之前开启
	 */
	private void startMonitor() {
		mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
	}

	/**
	 * 线程消息处理之后移除此loop
	 */
	private void removeMonitor(){
		// Removes pending runs of the single shared Runnable, so at most one capture is ever
		// queued at a time.
		mIoHandler.removeCallbacks(mLogRunnable);
	}

	/**
	 * 异步执行 记录主线程调用栈到UIMonitor_Msg日志内
	 */
	private static Runnable mLogRunnable = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			// Runs on the background thread while the main thread may still be busy with the same
			// message, so the captured stack shows what that message is executing.
			stackTrace = LogUIMonitorUtils.getMainStackTrace();
			DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(),
					"UIMonitor_Msg","saveUIMonitorMsg",
					DateUtil.getDateFormatString(System.currentTimeMillis(),LOG_TIME_SEC ) + " " + stackTrace);
		}
	};

	/**
	 * 设置日志观察者
	 * @param observer
     */
	public void setObserver(ILogUIMonitorObserver observer) {
		mLogUIMonitorObserver = observer;
	}
	private void onStartHandleMsg(String log) {
		if (mLogUIMonitorObserver != null) {
			mLogUIMonitorObserver.onStartHandleMsgDebug(log);
		}
	}
	private void onFinishHandleMsg(String log) {
		if (mLogUIMonitorObserver != null) {
			mLogUIMonitorObserver.onFinishHandleMsgDebug(log);
		}
	}
	public static void start() {
		mIsStart = true;
		// Each start() call prepares a new log file path before any lines are written.
		UIMonitorEventsSave.instance(AppFactory.instance().getIApfApplication().getApplicationContext()).getNewFilePath(); // 新建一个日志文件
		sOptions.load(); // 加载配置

		// Replaces any Printer already set on the main Looper.
		Looper.getMainLooper().setMessageLogging(new Printer() {
			private static final String START = ">>>>> Dispatching";
			private static final String END = "<<<<< Finished";
			// Set on each start line and read by the matching finish line.
			private long time = 0;

			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void println(String x) {
				// The Android Looper prints a line beginning ">>>>> Dispatching" before each
				// message and "<<<<< Finished" after it; any other line is ignored.
				if (x.startsWith(START)) {
					time = System.currentTimeMillis();
					Log.i(TAG, x);
					getInstance().startMonitor(); // 开启监控
					getInstance().onStartHandleMsg(x);
					DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(),
							"UIMonitor_Msg","saveUIMonitorMsg",
							DateUtil.getDateFormatString(time,LOG_TIME_SEC ) + x + "\n");
				}
				if (x.startsWith(END)) {
					// Example: dispatch at 1000 ms and finish at 1250 ms gives a cost of 250 ms.
					long cost = System.currentTimeMillis() - time;
					Log.i(TAG, x + " 耗时={" + cost + "ms}");
					getInstance().removeMonitor();
					getInstance().onFinishHandleMsg(x);
					DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(),
							"UIMonitor_Msg","saveUIMonitorMsg",
							DateUtil.getDateFormatString(time,LOG_TIME_SEC ) + x + "耗时={" + cost + "ms}\n");

					// Uploads only when uploading is enabled and cost reaches the threshold. A
					// cost equal to the threshold counts: 200 ms against 200 ms is reported.
					if (sOptions.mIsUploadToServer) {
						if (cost >= sOptions.mTimeThreshold) {//上传到服务器到平台日志
							LogUIMonitorUtils.uploaderException(cost, stackTrace, x);
						}
					}
				}
			}
		});
	}
	public static void stop(){
		mIsStart = false;
		getInstance().quit();

		Logger.i(TAG, "sOptions.mIsSendToSelf :  " + sOptions.mIsSendToSelf);
		// When sending to self is on and the IM component exists, the first file listed under
		// logs/UIMonitor is sent.
		if (sOptions.mIsSendToSelf) {
			//发IM
			if (AppFactory.instance().getIApfComponent().componentExist("com.nd.social.im")) {
				List<String> list = LogUIMonitorUtils.getLogFile("logs/UIMonitor");
				if (list != null) {
					File file = new File(list.get(0));
					LogUIMonitorUtils.sendFile2IM(file);
				}
			}
		}
	}


	public static boolean isMonitorStart(){
		return mIsStart;
	}

	/**
	 * Reloads from preferences on every call, so the result reflects the latest saved value.
	 */
	public boolean isOpenMonitorOnStartUp(){
		sOptions.load();
		return sOptions.mOpenMonitorOnStartup;
	}
	public long getTimeThreshold(){
		sOptions.load();
		return sOptions.mTimeThreshold;
	}

	/**
	 * Delegates to Options.save, which updates both the in-memory option and the preference.
	 */
	public boolean save(String key,Object objValue){
		return sOptions.save(key, objValue);
	}

	/**
	 * 面板配置
	 */
	private static class Options {
		/**
		 * Settings shared by start(), stop() and the Printer. load() overwrites them from the
		 * "logUIMonitor_config" preferences.
		 */
		boolean mOpenMonitorOnStartup = false; //是否启动应用后 开启日志记录
		boolean mIsSendToSelf = false; //是否发给自己
		boolean mIsUploadToServer = false; //是否上传到服务器到平台进行统计
		long mTimeThreshold = UI_MONITOR_COSTTIMR_THRESHOLD; //UI阻塞时间阀值，阻塞时间不小于此值且开启上传时上报服务器。默认200ms。

		private Options() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Each key falls back to its default when absent: false for the flags and
		 * UI_MONITOR_COSTTIMR_THRESHOLD for the threshold.
		 */
		public void load() {
			SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(
					AppFactory.instance().getIApfApplication().getApplicationContext(),
					"logUIMonitor_config");
			mOpenMonitorOnStartup = preferencesUtil.getBoolean("openMonitorOnStartup",false);
			mIsSendToSelf = preferencesUtil.getBoolean("isSendToSelf",false);
			mIsUploadToServer = preferencesUtil.getBoolean("isUploadToServer",false);
			mTimeThreshold = preferencesUtil.getLong("timeThreshold",UI_MONITOR_COSTTIMR_THRESHOLD);
			Logger.i(TAG, "load config " +
					"openMonitorOnStartup" +" : "+mOpenMonitorOnStartup+"\n"+
					"isSendToSelf" + " : "+mIsSendToSelf+"\n" +
					"isUploadToServer" + " : "+mIsUploadToServer+"\n" +
					"timeThreshold" + " : "+mTimeThreshold);
		}
		public boolean save(String key,Object objValue){
			// A null or empty key saves nothing and returns false.
			if(TextUtils.isEmpty(key)){
				return false;
			}
			boolean isSaved = true;
			SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(
					AppFactory.instance().getIApfApplication().getApplicationContext(),
					"logUIMonitor_config");
			preferencesUtil.putBoolean("openMonitorOnStartup",mOpenMonitorOnStartup);
			try {
				if(key.equals("openMonitorOnStartup")){
					// The three boolean keys expect a Boolean value. Any other type throws
					// ClassCastException, which is caught below and turns the result into false.
					mOpenMonitorOnStartup = (boolean) objValue;
					preferencesUtil.applyPutBoolean("openMonitorOnStartup", mOpenMonitorOnStartup);
				}
				if(key.equals("isSendToSelf")){
					mIsSendToSelf = (boolean) objValue;
					preferencesUtil.applyPutBoolean("isSendToSelf", mIsSendToSelf);
				}
				if(key.equals("isUploadToServer")){
					mIsUploadToServer = (boolean) objValue;
					preferencesUtil.applyPutBoolean("isUploadToServer", mIsUploadToServer);
				}
				if(key.equals("timeThreshold")){
					// The threshold must arrive as a numeric String. "300" is stored as 300. "0"
					// or "-5" returns false. "abc" or a non-String value throws, which is caught,
					// and returns false.
					long longValue = Long.valueOf((String) objValue);
					if(longValue <=0 ){// 输入的阈值必须大于0
						isSaved = false;
					}else{
						mTimeThreshold = longValue;//UI监控阈值
						preferencesUtil.applyPutLong("timeThreshold", mTimeThreshold);
					}
				}

			} catch (Exception e) {
				isSaved = false;
				Logger.e(TAG,"value cast error "+e.getMessage());
			}
			// An unrecognised key changes no option and still returns true.
			return isSaved;
		}
	}
}
