/*
 * Prepares for and waits on the full APK download step of the update chain. When the request has
 * version info and a context, it stops with FILE_ERROR if storage is not writable or the APK is
 * already present, and otherwise registers the download UI broadcast receiver. It then registers
 * an observer and resumes the chain with the unchanged request only after a DOWNLOAD_FINISH status
 * arrives.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 下载拦截器
 */
public class DownloadsInterceptor implements UpdateInterceptor {

	/**
	 * Serves both as the log tag and as the key of the default progress observer.
	 */
	private static String TAG = DownloadsInterceptor.class.getSimpleName();

	public DownloadsInterceptor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void intercept(final Chain chain) {
		Logger.d(TAG, "intercept: this is DownloadsInterceptor");
		if (chain == null) {
			Logger.e(TAG, "chain is null");
		} else {
			final UpdateRequest request = chain.request();
			if (request == null) {
				Logger.e(TAG, "request is empty");
			} else {
				IAppUpdateListener listener = request.getAppUpdateListener();
				if (listener == null) {
					Logger.e(TAG, "listener is null");
				} else {
					IVersionInfo versionInfo = request.getVersionInfo();
					Context context = request.getContext();
					// When either value is null the checks and receiver registration are skipped,
					// but the observer below is still added.
					if (versionInfo != null && context != null) {
						if (!ToolsUtil.isSdCanWrite()) {
							Logger.e(TAG, "isSdCanWrite is false");
							listener.onAppUpdateFailed("FILE_ERROR",
									"sdcard can not write");
							return;
						}
						String localeApkFilePath = ToolsUtil.getLocalFilePath(
								context, versionInfo, false);
						if (ToolsUtil.isUpdateFileExist(localeApkFilePath, versionInfo,
								false)) {
							Logger.i(TAG, "apk exist , end interceptor");
							listener.onAppUpdateFailed("FILE_ERROR",
									"apk already exists");
							return;
						}
						DownloadManager.instance().rigisterUIEventBroadCast(
								context);
					}
					DownloadObsManager.getInstance().addObserver(TAG,
							new IDownProgressObserver() {// 设置默认key
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void updateProgress(int progress) {

								}

								@Override
								public void updateDownloadStatus(
										ChainState.DownStatus updateState,
										Map<String, Object> extras) {
									// Every status other than DOWNLOAD_FINISH is ignored,
									// including failures and pauses.
									if (updateState == ChainState.DownStatus.DOWNLOAD_FINISH) {
										// Removing the observer before continuing means a later
										// finish status cannot run the chain a second time through
										// it.
										DownloadObsManager.getInstance()
												.removeObserver(TAG);
										String key = "";
										// extras may be null, and the URL is read only for the log
										// line.
										if (extras != null) {
											key = (String) extras
													.get("remoteUrl");
										}
										Logger.i(TAG,
												"defaultObserver , download finish --> "
														+ key);
										chain.execute(request);
									}
								}
							});
				}
			}
		}
	}


}
