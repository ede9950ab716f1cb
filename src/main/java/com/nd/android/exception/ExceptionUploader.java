/*
 * Uploads stored exception reports in batches and keeps that work off the main thread.
 * startUploadService saves the executor in ExceptionReporterUtils, then calls uploadException,
 * which hands upload to the executor when called on the main looper and runs it inline on any
 * other thread. upload needs a context, a network connection that is Wi-Fi, and a true canUpload;
 * if either check fails, it prunes older records and returns. Otherwise it loops: each successful
 * ExceptionReporterUtils.upload deletes the oldest getUpdateCount rows and stores the upload time.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Looper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.Executor;

public class ExceptionUploader {

	private static final String TAG = "ExceptionUploader";

	public ExceptionUploader() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动异常上传
	 * 
	 * @param executorService
	 */
	public static void startUploadService(Executor executorService) {

		ExceptionReporterUtils.setExecutor(executorService);
		uploadException(executorService);
	}

	/**
	 * 上传异常，在主线程调用时交给 executor 执行
	 * 
	 * @param executorService
	 */
	private static void uploadException(Executor executorService) {

		if (Looper.getMainLooper() == Looper.myLooper()) {

			// On the main thread with a null executor nothing is uploaded; the call only logs.
			if (executorService != null) {

				executorService.execute(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						upload();
					}
				});
			} else {
				Log.e(TAG, "uploadException: executor is null");
			}

		} else {
			upload();
		}
	}

	/**
	 * 退出循环条件：1.所有数据都已上传；2.网络异常；3.上传失败；4.上传限制（wifi间隔）
	 */
	private static void upload() {

		Context context = AppContextUtils.getContext();
		if (context == null) {
			Log.w(TAG, "无法获取context");
			return;
		}

		// 判断是否有网络
		if (!ExceptionReporterUtils.isNetworkConnected(context) || !ExceptionReporterUtils.isWifiConnected(context)) {

			Log.w(TAG, "网络不可用");

			// 删除过期数据
			ExceptionReporterUtils.deleteEarlierData(context, 10 * 1000);

			return;
		}

		Log.i(TAG, "网络可用并且是wifi");

		// 判断是否可以上传
		if (!ExceptionReporterUtils.canUpload(context)) {

			// 删除过期数据
			ExceptionReporterUtils.deleteEarlierData(context, 10 * 1000);

			return;
		}

		// One writable database is opened before the loop and reused for every batch delete.
		SQLiteDatabase database = DatabaseHelper.instance(context).getWritableDatabase();

		// The loop ends only through a break: the table is empty, an upload fails, or the disk is
		// full.
		while (true) {

			// 如果全部数据上传成功，则退出循环
			if (DatabaseHelper.instance(context).getCount() <= 0) {
				break;
			}

			boolean isSucceed = ExceptionReporterUtils.upload(context);

			if (isSucceed) {

				try {

					// Removes the rows with the lowest _id, as many as getUpdateCount returns;
					// with 20 and ids 5 to 40 it removes ids 5 to 24.
					String sql = "delete from table_report_exception where _id in (select _id from table_report_exception order by _id asc limit 0,"
							+ ExceptionReporterUtils.getUpdateCount() + ")";

					database.execSQL(sql);

					Log.i(TAG,
							"异常上传成功，共上传 "
									+ ExceptionReporterUtils.getUpdateCount()
									+ " 条数据");

					ExceptionReporterUtils.setLastUploadTime(context);

				} catch (SQLiteFullException e) {

					Logger.w(
									"ExceptionUploader",

									"设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteFullException : "
											+ e.getMessage());
					// If rows cannot be deleted the count never drops, so without this break the
					// same rows would be sent again and again.
					break;
				}

			} else {
				Log.w(TAG, "异常上传失败，退出");
				// Rows that failed stay in the table for the next call.
				break;
			}
		}
	}
}
