/*
 * Keeps analytics data in three stages, each mirrored to storage through an IPersist: current
 * (being collected), pending (waiting for upload) and sending (in an upload). init restores all
 * three stages, closes a session left open by a crash, and folds sending and current into pending,
 * so data from an interrupted run is queued again. The merge methods then move current into
 * pending, and switchToSending moves pending into sending. After an upload, sending is either
 * cleared or merged back into pending. Most methods both synchronize on the class and take the
 * write lock. init also starts a HandlerThread and builds sHandler on its looper.
 */
package com.nd.cloudatlas;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.RunningEnv;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.persist.IPersist;
import com.nd.cloudatlas.persist.SharedPreferencePersist;
import com.nd.cloudatlas.utils.VersionUpdater;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class CollectedDataPersister {

	/**
	 * Server config, restored from storage in init and replaced and saved by setServeConfig; it
	 * may be null, as the log lines allow.
	 */
	private static ServeConfig sServeConfig;
	
	/** 当前环境数据 */
	private static RunningEnv sCurrentEnv = new RunningEnv();
	/** 当前正在收集的数据 */
	private static CollectedData sCurrentData;
	/** 未上报的数据 */
	private static CollectedData sDataPending;
	/** 上报中的数据 */
	private static CollectedData sDataSending;

	private static IPersist sPersist;
	/**
	 * Stops init from running twice, and makes switchToSending, clearSendingData and
	 * mergeSendingToPending do nothing until storage has been loaded.
	 */
	private static boolean sHasInit;

	/** 读写锁，锁Data*/
	private static ReadWriteLock sLock = new ReentrantReadWriteLock(false);
	/** 持久化线程 */
	private static HandlerThread sHandlerThread = new HandlerThread("PersistThread");
	/**
	 * Built in init from the started thread's looper; null before init.
	 */
	private static Handler sHandler;
	
	/**
	 * Saves pending and current data; any exception is logged, so the failure does not escape the
	 * thread running the task.
	 */
	private static final Runnable PERSIST_DATA_TASK = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			try {
				persistFinal();
			} catch (Exception e) {
				LogProxy.e(Log.getStackTraceString(e));
			}
		}
	};

	/**
	 * Saves the environment; unlike PERSIST_DATA_TASK, it catches no exceptions.
	 */
	private static final Runnable PERSIST_ENV_TASK = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			persistCurrentEnv();
		}
	};

	private CollectedDataPersister() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void init(Context context) {
		
		try {
			// The write lock is held for the whole load, so no other locked method sees
			// half-restored stages.
			sLock.writeLock().lock();
			
			// A repeat call returns here, and the finally block still releases the lock; this also
			// avoids a second HandlerThread.start, which Thread would reject with
			// IllegalThreadStateException.
			if (sHasInit) { return; }
			
			// 初始化存储
			sPersist = new SharedPreferencePersist(context);
			
			// Handler初始化
			sHandlerThread.start(); 
			// getLooper blocks until the just-started thread has prepared its looper, so the
			// handler is never built on a null looper.
			sHandler = new Handler(sHandlerThread.getLooper());

			// 更新检查，放在最开始
			VersionUpdater.updateIfNeeded(sPersist);
			
			// 读取环境信息
			{
				String envData = sPersist.queryCurrentEnv();
				// Missing or empty env data keeps the fresh RunningEnv; malformed JSON is logged
				// rather than stopping init.
				if (!TextUtils.isEmpty(envData)) {
					try {
						sCurrentEnv.createFromJSONObject(new JSONObject(envData));
					} catch (JSONException e) {
						LogProxy.e("Find invalid env data", e);
					}
				}
			}
			
			// 读取ServeConfig
			{
				sServeConfig = ServeConfig.createFromString(sPersist.queryServeConfig());
				LogProxy.d("ServeConfig inited from persist: available= " + (sServeConfig != null ? sServeConfig.isAutoTrackEnable() : "config not exist"));
			}
			
			// 读取上报数据
			{
				String dataStr = sPersist.queryCurrentData();
				// Each stage is restored only when storage holds a string for it; otherwise it
				// stays null.
				if (dataStr != null) {
					sCurrentData = CollectedData.createFromString(dataStr);
				}
			}
			{
				String dataStr = sPersist.queryPendingData();
				if (dataStr != null) {
					sDataPending = CollectedData.createFromString(dataStr);
				}
			}
			{
				String dataStr = sPersist.querySendingData();
				if (dataStr != null) {
					sDataSending = CollectedData.createFromString(dataStr);
				}
			}
			
			// 处理上次可能残留的异常数据
			{
				if (sCurrentData != null) {
					LinkedList<Session> sessions = sCurrentData.getSessionList();
					if (!sessions.isEmpty()) {
						Session lastSession = sessions.getLast();
						// If the app stopped after a UI change without closing its session, the
						// last session's end is moved forward to that time. For example, an end of
						// 1000 with a last UI change at 1500 becomes an end of 1500.
						if (lastSession.getEnd() < sCurrentData.getLastUiModifyTime()) {
							lastSession.setEnd(sCurrentData.getLastUiModifyTime());

							LogProxy.w("Find app may crash without being caught");
						}
					}
				}
			}
			
			// 合并掉
			
			// 发送中加入待发送中
			if (sDataSending != null) {
				if (sDataPending != null) {
					sDataPending.merge(sDataSending);
				} else {
					sDataPending = new CollectedData();
					sDataPending.merge(sDataSending);
				}
				sDataSending = null;
			}
			
			// current加入待发送中
			if (sCurrentData != null) {
				// Unfinished current data joins pending as well; after both steps, only pending
				// can be non-null.
				if (sDataPending != null) {
					sDataPending.merge(sCurrentData);
				} else {
					sDataPending = new CollectedData();
					sDataPending.merge(sCurrentData);
				}
				sCurrentData = null;
			}
			
			// Both current and sending are now null, so these calls delete their stored copies.
			// The write lock is reentrant, so persistCurrentData can take it again here.
			persistCurrentData();
			persistSending();
			
			// 切换Flag
			sHasInit = true;
		} finally {
			sLock.writeLock().unlock();
		}
	}
	
	/**
	 * Writes pending, or deletes the stored copy when pending is null. Errors are logged and
	 * swallowed, so callers carry on.
	 */
	private static void persistPending() {

		try {
			sLock.writeLock().lock();
			if(sDataPending != null){
				sPersist.savePendingData(CollectedData.transformToString(sDataPending));
			}else{
				sPersist.deletePendingData();
			}
		} catch (Exception e) {
			LogProxy.e("persistPending error.", e);
		} finally {

			sLock.writeLock().unlock();
		}

	}

	/**
	 * Takes no lock itself; each caller shown calls it while holding the write lock.
	 */
	private static void persistSending() {
		if(sDataSending != null){
			sPersist.saveSendingData(CollectedData.transformToString(sDataSending));
		}else{
			sPersist.deleteSendingData();
		}
	}

	private static void persistPendingAndSending() {
		persistPending();
		persistSending();
	}
	
	/**
	 * Creates current data on first use, so callers always get a non-null object to add to. It
	 * takes only the class monitor, not the read-write lock.
	 */
	public static synchronized CollectedData getCurrentData() {
		if (sCurrentData == null) {
			sCurrentData = new CollectedData();
		}
		return sCurrentData;
	}
	
	/**
	 * 添加一个数据到当前数据中
	 * @param deviceInfo _
	 */
	public synchronized static void addDeviceInfoToCurrentData(DeviceInfo deviceInfo){
		try {
			sLock.writeLock().lock();
			getCurrentData().getDeviceList().add(deviceInfo);
		} finally {
			sLock.writeLock().unlock();
		}
	}
	
	/**
	 * 保存当前数据，这里用了一个读写锁
	 */
	public static synchronized void persistCurrentData() {
		
		try {
			sLock.writeLock().lock();
			if (sCurrentData != null) {
				sPersist.saveCurrentData(CollectedData.transformToString(sCurrentData));
			} else {
				sPersist.deleteCurrentData();
			}
		} finally {
			sLock.writeLock().unlock();
		}
		
	}

	/**
	 * 检查是否需要上报
	 */
	public static void checkUpload() {

		try {
			sLock.writeLock().lock();
			
			// With no current data, nothing is triggered at all.
			if (sCurrentData != null) {
				// Sessions do not count toward the bulk size. With 25 items, 5 of them sessions,
				// and a bulk size of 20, 25 - 5 = 20 reaches the limit and uploads at once. With
				// 24 items, 19 falls short and the interval timer is used instead.
				int sessionCount = sCurrentData.getSessionList() == null ? 0 : sCurrentData.getSessionList().size();
				if (sCurrentData.size() - sessionCount >= CloudAtlasImpl.getFlushBulkSize()) {
					CollectedDataUploader.triggerDataUpload();
				} else {
					// 触发间隔上报机制
					CollectedDataUploader.triggerDataUploadWithFlushInterval();
				}
			}
			
		} finally {
			sLock.writeLock().unlock();
		}
	}

	/**
	 * 保存待发送数据和当前数据
	 */
	public static synchronized void persistFinal() {
		// Pending is saved before current, each under its own acquisition of the write lock.
		persistPending();
		persistCurrentData();
	}

	/**
	 * 强制保存数据
	 */
	public static synchronized void forceSaveData() {
		sPersist.forceSave();
	}
	
	/**
	 * 将当前数据合并到待发送数据中
	 */
	public static synchronized void mergeCurrentToPending() {
		try {
			sLock.writeLock().lock();
			// When current is null nothing is written. Otherwise current is folded into pending
			// and set to null, so the following persistCurrentData deletes its stored copy.
			if (sCurrentData != null) {
				if (sDataPending != null) {
					sDataPending.merge(sCurrentData);
				} else {
					sDataPending = new CollectedData();
					sDataPending.merge(sCurrentData);
				}
				sCurrentData = null;

				// 这里需要写到本地
				persistPending();
				persistCurrentData();
			}
		} finally {
			sLock.writeLock().unlock();
		}
	}
	
	/**
	 * Moves login history, events, errors and device info from current into pending. Current and
	 * its session list are kept, so an open session goes on collecting. The moved lists are
	 * cleared in place rather than replaced.
	 */
	public static synchronized void mergeCurrentToPendingNoSession() {
		try {
			sLock.writeLock().lock();
			if (sCurrentData != null) {

				if (sDataPending == null) {
					sDataPending = new CollectedData();
				}
				
				if (sCurrentData.getLoginHisList() != null) {
					sDataPending.getLoginHisList().addAll(sCurrentData.getLoginHisList());
					sCurrentData.getLoginHisList().clear();
				}

				if (sCurrentData.getEventList() != null) {
					sDataPending.getEventList().addAll(sCurrentData.getEventList());
					sCurrentData.getEventList().clear();
				}

				if (sCurrentData.getErrorList() != null) {
					sDataPending.getErrorList().addAll(sCurrentData.getErrorList());
					sCurrentData.getErrorList().clear();
				}

				if (sCurrentData.getDeviceList() != null) {
					sDataPending.getDeviceList().addAll(sCurrentData.getDeviceList());
					sCurrentData.getDeviceList().clear();
				}

				// 这里需要写到本地
				persistPending();
				persistCurrentData();
			}
		} finally {
			sLock.writeLock().unlock();
		}
	}

	/**
	 * 将待发的数据，暂存起来
	 */
	public static synchronized CollectedData switchToSending() {

		try {
			sLock.writeLock().lock();

			// Before init there is nothing loaded to switch, so null is returned and storage is
			// left untouched.
			if (sHasInit) {

				// The whole pending object becomes sending and pending is emptied, so later merges
				// start a fresh pending while the upload runs. The result is null when nothing was
				// pending.
				sDataSending = sDataPending;
				sDataPending = null;
				persistPendingAndSending();
				return sDataSending;
			}
		} finally {
			sLock.writeLock().unlock();
		}
		return null;
	}
	
	/**
	 * 清除发送中的数据
	 */
	public static synchronized void clearSendingData() {
		// Unlike the methods around it, this takes only the class monitor, not the write lock.
		if (sHasInit) {
			
			sDataSending = null;
			sPersist.deleteSendingData();
		}
	}

	/**
	 * 将发送中的数据合并回待发送数据中
	 */
	public static synchronized void mergeSendingToPending() {

		try {
			sLock.writeLock().lock();
			if (sHasInit) {
				// When pending exists, sending is merged in only if it is non-null. Either way,
				// sending ends up null and both stages are written.
				if (sDataPending != null) {
					if (sDataSending != null) {
						sDataPending.merge(sDataSending);
					}
				} else {
					sDataPending = new CollectedData();
					sDataPending.merge(sDataSending);
				}
				sDataSending = null;
				persistPendingAndSending();
			}
		} finally {
			sLock.writeLock().unlock();
		}
	}
	
	/**
	 * 获取当前环境信息
	 */
	public static synchronized RunningEnv getCurrentEnv() {
		return sCurrentEnv;
	}

	/**
	 * 将变动的环境信息，立即保存。这里相较其他方法，不加线程锁
	 */
	public static synchronized void persistCurrentEnv() {

		// Serializes the whole environment to JSON on every call, replacing the stored copy.
		sPersist.saveCurrentEnv(sCurrentEnv.transformToJSONObject().toString());
	}

	/**
	 * 保存ServeConfig
	 */
	private static void persistServeConfig(){

		// A null config removes the stored copy, so the next init restores null.
		if(sServeConfig != null){
			sPersist.saveServeConfig(sServeConfig.transformToJSONObject().toString());
		}else{
			sPersist.deleteServeConfig();
		}
	}
	
	/**
	 * 当前数据收集个数
	 * @return _
	 */

	public static synchronized long getCurrentDataCount() {

		long totalSize;
		// Counts every item of current data, sessions included, unlike the bulk check in
		// checkUpload; the count is 0 before any data exists.
		if (sCurrentData == null) {
			totalSize = 0;
		} else {
			totalSize = sCurrentData.size();
		}
		LogProxy.d("totalSize:" + totalSize);

		return totalSize;
	}

	public static synchronized ServeConfig getServeConfig() {
		
		return sServeConfig;
	}

	/**
	 * Replaces the config in memory and saves it at once, taking neither the class monitor nor the
	 * write lock.
	 */
	public static void setServeConfig(ServeConfig serveConfig) {

		sServeConfig = serveConfig;
		LogProxy.d("ServeConfig update : available= " + (sServeConfig != null ? sServeConfig.isAutoTrackEnable() : "config not exist"));
		persistServeConfig();
	}
}
