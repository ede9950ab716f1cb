/*
 * Installs a process-wide uncaught-exception handler that, on a crash, writes a timestamped crash
 * package to disk and then passes the exception on. init records the start time and context and
 * keeps any previous default handler for chaining. uncaughtException builds the package path and
 * runs four collectors in order: crash JSON, other threads' stacks, recent logcat, then crash-type
 * strategies. Each collector writes its files through CrashFileManager. init must run before a
 * crash so that mContext and startMillis are set, and CrashUploader later reads and sends the
 * saved packages.
 */
package com.nd.sdp.crashmonitor;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.torsavio.smartbaseutils.utils.DeviceUtils;
import com.torsavio.smartbaseutils.utils.FileUtil;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.apm.MafLog;
import com.nd.apm.QCType;
import com.nd.apm.bridge.ILoaderShareBlock;
import com.nd.apm.utils.AppUtils;
import com.nd.pluto.apm.extend.strategy.UserStrategy;
import com.nd.pluto.apm.extend.strategy.UserStrategyManager;
import com.nd.sdp.crashmonitor.net.CrashReportBean;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	/**
	 * Eagerly created singleton; every getInstance caller shares this handler and its fields.
	 */
	private static AppCrashHandler INSTANCE  = new AppCrashHandler();
	private Context mContext;
	
	private long startMillis;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/** 保证只有一个CrashHandler实例 */
	private AppCrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static AppCrashHandler getInstance() {
		return INSTANCE;
	}

	/**统一调用入口*/
	public void init(Context context) {
		startMillis = SystemClock.elapsedRealtime();
		mContext = context;
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Comparing class names stops a repeated init from installing this handler over itself,
		// which would make mDefaultHandler point back at this class and recurse on a crash.
		// mContext and startMillis are still refreshed before this early return.
		if(currentHandler != null && (currentHandler.getClass().getName().equals(getClass().getName())	)) return;
		mDefaultHandler = currentHandler;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only a path is built here; the collectors create the files beneath it.
		File targetFolder = CrashFileManager.createNewCrashPackage(mContext);
		try {
			/**抓取crash记录*/
			collectCrashInfoAndSave(mContext, ex, targetFolder);
			/**抓取crash发生时的线程信息*/
			collectThreadsAndSave(mContext,targetFolder);
			/**抓取crash发生时的logcat*/
			collectLogcatAndSave(mContext, targetFolder);
			/** 抓取crash发生时的上报策略*/
			collectStrategyAndSave(mContext, targetFolder);
		} catch (Exception e) {
			// An Exception from any collector skips the collectors after it but does not block the
			// hand-off below.
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			// Passing on to the previous handler keeps the platform's normal crash behaviour; with
			// no previous handler the process is killed directly.
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// 结束程序
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 抓取崩溃信息
	 */
	private void collectCrashInfoAndSave(Context ctx,Throwable ex,File saveFolder) throws IOException {
		if(ctx == null || ex == null){
			MafLog.log("get crash stack fail ,context or throwable is null");
		}
		CrashReportBean bean = new CrashReportBean();
		bean.setApp_version(AppUtils.getAppVersionName(ctx));
		//battery
		BatteryManager batteryManager = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
		if (batteryManager != null && Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
			// BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage and exists from
			// API 21, hence the version check.
			int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			bean.setBattery(String.valueOf(battery));
		}
		//behavior thread id
		ILoaderShareBlock shareBlock = CrashLoader.getBridge() == null ? null : CrashLoader.getBridge().getShareBlock("behavior");
		if (shareBlock!=null){
			JSONObject jsonObject = shareBlock.getValue("logcat");
			try {
				String logcat = jsonObject.getString("logcat");
				String[] split = logcat.split("\n");
				ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(split));
				bean.setBehavior_path(arrayList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bean.setBuild_version(AppUtils.getAppVersion(ctx));


		Writer writer = null;
		String stack = null;
		try {
			writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			// The top-level trace is printed first. Each cause in the chain is then printed again
			// as its own full trace after it.
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			stack = writer.toString();
		} catch (Exception e) {
            Log.e(TAG, "an error while writing file..." + e);
		}finally {
			if(writer != null){
				writer.close();
			}
		}

		bean.setStack(stack);
		bean.setArch(Build.CPU_ABI);
		bean.setFree_disk_space(String.valueOf(DeviceUtils.getFreeDisk()));
		bean.setSystem_version(Build.VERSION.RELEASE) ;
		// occur_time is wall-clock epoch milliseconds, while run_duration below uses elapsed
		// realtime, so clock changes don't affect the duration.
		bean.setOccur_time(System.currentTimeMillis());
		bean.setFree_memory(String.valueOf(DeviceUtils.getAvailableMemory(ctx)));
		bean.setIs_root(DeviceUtils.isRoot()?1:0);
		bean.setNetwork_type(AppUtils.isWifi(ctx)?"Wifi":"Mobile");
		// Example: init at elapsed 10000 ms and a crash at 70000 ms gives a run_duration of 60000.
		bean.setRun_duration(SystemClock.elapsedRealtime()-startMillis);
		if(CrashLoader.getBridge()!=null&&CrashLoader.getBridge().getPlutoApmConfig()!=null){
            bean.setUid(CrashLoader.getBridge().getPlutoApmConfig().getUid());
        }


		// The bean becomes crash.txt in the package root, the file CrashUploader parses back into
		// a CrashReportBean.
		String jsonStr = new JackJsonParser().parseJson(bean);

		CrashFileManager.saveCrashInfo(mContext, saveFolder.getAbsolutePath(), jsonStr);
	}
	/**
	 * 收集崩溃发生时的logcat
	 */
	private void collectLogcatAndSave(Context ctx,File saveFolder) throws IOException {
		// The logcat file goes into the package's extends/ subfolder with the threads and strategy
		// files, so zipExtends can bundle them into one archive.
		File logcatFile = CrashFileManager.createLogcatFile(ctx, saveFolder.getAbsolutePath());
		MafLog.saveLogcat(logcatFile.getAbsolutePath(), 500);
	}

	/**
	 * 收集除主线程外所有线程的堆栈信息
	 */
	private void collectThreadsAndSave(Context ctx,File saveFolder) throws IOException {
		File crashFile = CrashFileManager.createThreadFile(ctx, saveFolder.getAbsolutePath());
		// For each thread the code appends a header "# name (id = n , priority = p)" and then one
		// frame per line. The main thread is skipped by matching its id against the main looper's
		// thread.
		Map<Thread, StackTraceElement[]> stackTraceMap = Thread.getAllStackTraces();
		for(Map.Entry<Thread, StackTraceElement[]> entry : stackTraceMap.entrySet()) {
			Thread thread = entry.getKey();
			if(Looper.getMainLooper().getThread().getId()==thread.getId()) continue;
			String threadInfo = "# " +  thread.getName() + " (id = " + thread.getId() + " , priority = "  + thread.getPriority() + ")";
			FileUtil.write2Append(crashFile.getAbsolutePath(),"\n\n" +  threadInfo);

			StackTraceElement[] stackTraceElements =entry.getValue();
			for (StackTraceElement stackTraceElement:stackTraceElements){
				if(!TextUtils.isEmpty(stackTraceElement.toString())){
					FileUtil.write2Append(crashFile.getAbsolutePath(), "\n" + stackTraceElement.toString());
				}
			}
		}

	}
	private void collectStrategyAndSave(Context ctx,File saveFolder) throws IOException {
		UserStrategyManager userStrategyManager = new UserStrategyManager();
		List<UserStrategy> userStrategies = userStrategyManager.getUserStrategy();
		// Only the first five strategies returned are examined. Of those, only CRASH-type ones are
		// written, one file per strategy name holding its report extra.
		if(userStrategies.size()>5){
			userStrategies = userStrategies.subList(0,5);
		}
		for (UserStrategy userStrategy:userStrategies){
			if(userStrategy.getType()==QCType.CRASH){
				CrashFileManager.saveStrategyFile(ctx,saveFolder.getAbsolutePath(),userStrategy.getName(),userStrategy.getReportExtra());
			}
		}

	}
}
