/*
 * Tries to build the new APK from a downloaded incremental patch before falling back to the next
 * chain step. intercept ends the chain if the full APK already exists; if a patch file exists it
 * announces PATCHING, merges on a background thread and, on success, announces PATCH_SUCCESS and
 * tears down the download manager and observers. A failed merge or a missing patch file sends the
 * unchanged request to the next interceptor. Status changes reach observers through
 * notifyObsStatus, which reads the shared DownloadObsManager registry.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.IPatch;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增量包拦截器
 */
public class PatchInterceptor implements UpdateInterceptor, IPatch {

	private static String TAG = PatchInterceptor.class.getSimpleName();

	public PatchInterceptor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void intercept(final Chain chain) {
		Logger.d(TAG, "intercept: this is PatchInterceptor");
		if (chain == null) {
			Logger.e(TAG, "chain is null");
		} else {
			final UpdateRequest request = chain.request();
			if (request == null) {
				Logger.e(TAG, "request is empty");
			} else {
				final IAppUpdateListener listener = request.getAppUpdateListener();
				if (listener == null) {
					Logger.e(TAG, "listener is null");
				} else {
					final IVersionInfo versionInfo = request.getVersionInfo();
					if (versionInfo == null) {
						Logger.e(TAG, "versionInfo is null");
						listener.onAppUpdateFailed("OTHER_ERROR",
								"versionInfo is null");
								} else {
						final Context context = request.getContext();
						if (context == null) {
							Logger.e(TAG, "context is null");
							listener.onAppUpdateFailed("OTHER_ERROR",
									"context is null");
						} else {
							String localeApkFilePath = ToolsUtil.getLocalFilePath(
									context, versionInfo, false);

							// An existing complete APK makes patching pointless, so downloads and
							// observers are shut down before reporting.
							if (ToolsUtil.isUpdateFileExist(localeApkFilePath,
									versionInfo, false)) {
								stopInterceptor(context);
								Logger.i(TAG, "apk exist, interceptor end");
								listener.onAppUpdateFailed("FILE_ERROR",
										"apk already exists");
							} else {
								String localePatchFilePath = ToolsUtil.getLocalFilePath(
										context, versionInfo, true);
								if (ToolsUtil.isUpdateFileExist(localePatchFilePath,
										versionInfo, true)) {
									// Observers hear PATCHING before the merge starts; the
									// callback below runs later on the executor thread.
									notifyObsStatus(ChainState.DownStatus.PATCHING, null);
									patch(context, versionInfo,
											new IPatchCallBack() {
												{
													if (Boolean.FALSE) {
														System.out.println(Hack.class);
													}
												}

												@Override
												public void sendResult(
														String newPath) {
													// The merge counts as successful only if the
													// returned path passes the same existence check used
													// for a complete APK.
													if (ToolsUtil.isUpdateFileExist(
															newPath,
															versionInfo, false)) {
														Map<String, Object> extras = new HashMap<String, Object>();
														extras.put(
																"newApkPath",
																newPath);
														// PATCH_SUCCESS with the new path is sent before
														// stopInterceptor, because that call removes every
														// observer.
														notifyObsStatus(
																ChainState.DownStatus.PATCH_SUCCESS,
																extras);
														stopInterceptor(context);
														Logger.i(TAG,
																"apk 合并成功 ， 终止拦截器链 "
																		+ newPath);
													} else {
														Logger.i(TAG,
																"apk 合并失败 ，进入下一个拦截器");
														notifyObsStatus(
																ChainState.DownStatus.PATCH_FAIL,
																null);
														// The rejected output is removed from disk before
														// the chain moves on to the next interceptor.
														deleteErrorFile(newPath);
														try {
															// A failure while continuing is turned into an
															// OTHER_ERROR listener callback instead of escaping
															// the worker thread.
															chain.execute(request);
														} catch (Exception e) {
															Logger.e(TAG, "continue chain occurs an error " + e.getMessage());
															listener.onAppUpdateFailed("OTHER_ERROR",
																	"continue chain failed");
														}
													}
												}
											});
								} else {
									Logger.i(TAG, "增量包不存在 ， 进入下一个拦截器");
									chain.execute(request);
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * 停止拦截器（一般为成功执行完拦截器链以及一些其他特殊执行失败条件）
	 * 
	 * @param context
	 */
	private void stopInterceptor(Context context) {
		// Destroys the download manager for this context and clears all observers, so no further
		// status reaches them.
		DownloadManager.instance().destroy(context);
		DownloadObsManager.getInstance().removeAll();
	}

	/**
	 * 执行增量包合成操作，并将合成结果通过callback回调到外界
	 * 
	 * @param callBack
	 */
	@Override
	public void patch(final Context context, final IVersionInfo info,
			final IPatchCallBack callBack) {
		// The patch is registered in the entity manager while it runs and always removed in
		// finally; if patching throws, the callback receives null so the chain continues.
		final String localePatchFilePath = ToolsUtil.getLocalFilePath(context, info, true);
		AppFactory.instance().getExecutor().execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				Logger.i(TAG,
						"开始在工作线程里面patch增量包------------- ");
				// sent becomes true just before the callback, so if the callback itself throws it
				// is not called a second time with null.
				boolean sent = false;
				try{
				DownloadEntityMgr.instance().addPatchEntity(
						info.getPatchDownloadUrl(), localePatchFilePath);
				String apkPath = ToolsUtil.patch(context, info);
				sent = true;
				callBack.sendResult(apkPath);
				}catch(Exception e){
					Logger.e(TAG, "patch occurs an error "+e.getMessage());
					if (!sent) {
						callBack.sendResult(null);
					}
				}finally{
					DownloadEntityMgr.instance().removePatchEntity(
							info.getPatchDownloadUrl(), localePatchFilePath);
				}
			}
		});
	}

	/**
	 * 通知相关监听者（UI）状态变化
	 * 
	 * @param updateState
	 */
	@Override
	public void notifyObsStatus(ChainState.DownStatus updateState,
			Map<String, Object> extras) {
		List<IDownProgressObserver> observerList = DownloadObsManager
				.getInstance().getAllObservers();
		// Does nothing when no observers are registered; extras may be null and is passed through
		// as is.
		if (observerList != null && !observerList.isEmpty()) {
			for (IDownProgressObserver observer : observerList) {
				observer.updateDownloadStatus(updateState, extras);
			}
		}
	}

	@Override
	public void deleteErrorFile(String newPath) {
		// Empty or null paths are ignored, and any exception while deleting is only logged.
		if (!TextUtils.isEmpty(newPath)) {
			try{
			File errorFile = new File(newPath);
			if (errorFile.exists()) {
				errorFile.delete();
			}
			}catch(Exception e){
				Logger.e(TAG, "deleteErrorFile occurs an error "+e.getMessage());
			}
		}

	}
}
