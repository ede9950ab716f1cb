/*
 * Decides whether an app update is needed and, if so, hands an enriched request to the next chain
 * step. intercept either fetches version data over HTTP on a background executor or reuses the
 * version info already on the request, depending on whether the user asked or the cached result
 * has expired. checkUpdate compares the remote version code with the installed one, broadcasts a
 * have_new_version event, and then either reports the outcome to the listener (clearing old .patch
 * and .apk files) or continues the chain. The public mCode and mMsg fields carry the last error or
 * status between the background fetch and these steps.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.ICheckVersion;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新拦截器
 */
public class CheckUpdateInterceptor implements UpdateInterceptor, ICheckVersion {

	private final static String TAG = CheckUpdateInterceptor.class
			.getSimpleName();

	/**
	 * 远端返回的版本信息
	 */
	private IVersionInfo versionInfo;
	/**
	 * 后台返回的Code,用来区别不同错误信息
	 */
	public String mCode;
	/**
	 * 错误信息
	 */
	public String mMsg;

	public CheckUpdateInterceptor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void intercept(final Chain chain) {
		Logger.d(CheckUpdateInterceptor.TAG,
				"intercept: this is CheckUpdateInterceptor");
		if (chain == null) {
			Logger.e(CheckUpdateInterceptor.TAG, "chain is null");
		} else {
			final UpdateRequest request = chain.request();
			if (request == null) {
				Logger.e(CheckUpdateInterceptor.TAG, "request is null");
			} else {
				final IAppUpdateListener listener = request
						.getAppUpdateListener();
				if (listener == null) {
					Logger.e(CheckUpdateInterceptor.TAG, "listener is null");
				} else {
					// A fetch happens when the user triggered the check or the cache has expired;
					// for example lastTick 1000, expireTick 5000 and now 7000 give 6000 > 5000, so
					// the remote version is requested.
					if (request.isUserTriggerd()
							|| System.currentTimeMillis()
									- request.getLastTick() > request
										.getExpireTick()) {
						getRemoteVersion(request.getParseVersionInfo(),
								new IRemoteCallBack() {
									{
										if (Boolean.FALSE) {
											System.out.println(Hack.class);
										}
									}

									@Override
									public void sendResult(
											IVersionEntity versionEntity) {
										// Runs on the executor thread used by getRemoteVersion, so
										// the listener and the rest of the chain are called from
										// that thread.
										if (versionEntity == null) {
											Logger.e(
													CheckUpdateInterceptor.TAG,
													"versionEntity is null");
											listener.onAppUpdateFailed(
													"OTHER_ERROR",
													"versionEntity is null");
										} else {
											// The tick is refreshed whenever any entity comes
											// back, including the error entities built in
											// getRemoteVersion, whose null data then leads to the
											// failure branch below with their code and message.
											AppUpdate.instance()
													.setmLastTick(
															System.currentTimeMillis());
											versionInfo = versionEntity
													.getData();
											if (versionInfo == null) {
												Logger.e(
														CheckUpdateInterceptor.TAG,
														"getRemoteVersion --> versionInfo == null");
												listener.onAppUpdateFailed(
														versionEntity.getCode(),
														versionEntity.getMsg());
											} else {
												AppUpdate.instance()
														.setmVersionInfo(
																versionInfo);
												checkUpdate(request, chain);
											}
										}
									}
								});
					} else {
						// Within the expiry window the cached info on the request is reused; when
						// it is null nothing more happens and the listener is not called.
						versionInfo = request.getVersionInfo();
						if (versionInfo != null) {
							checkUpdate(request, chain);
						}
					}
				}
			}
		}
	}

	/**
	 * 检查更新并执行chain
	 * 
	 * @param request
	 * @param chain
	 */
	private void checkUpdate(final UpdateRequest request, final Chain chain) {
		final Context context = request.getContext();
		final IAppUpdateListener listener = request.getAppUpdateListener();
		if (listener == null) {
			Logger.e(TAG, "IAppUpdateListener is null");
		} else if (context == null) {
			Logger.e(TAG, "context is null");
			listener.onAppUpdateFailed("OTHER_ERROR", "context is null");
		} else {
			// versionInfo is non-null on both paths that reach here, so the state is LATEST or one
			// of the two update states.
			ChainState.CheckUpdateState state = checkVersionStatus(versionInfo,
					getAppVersionCode(context));
			boolean needUpdate = (state == ChainState.CheckUpdateState.NEED_FORCE_UPDATE || state == ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE);
			// The event fires on every completed check, whether or not an update exists.
			sendUpdateEvent(context, needUpdate);
			if (!needUpdate) {
				// On LATEST, checkVersionStatus has just set both fields to NO_NEW_VERSION.
				listener.onAppUpdateFailed(mMsg, mCode);
				// Leftover package files are removed on a background thread unless the code or
				// message marks a download or patch as still in progress.
				if (!"HAVE_DOWNING".equals(mCode)
						&& !"HAVE_PATCHING".equals(mMsg)) {// 下载合并中，不清楚数据
					Logger.i(TAG, "执行删除操作，清除旧的下载包 以及中间文件");
					AppFactory.instance().getExecutor().execute(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							ToolsUtil.deleteDirSubFiles(
									ToolsUtil.getDownloadPath(context),
									new String[] { ".patch", ".apk" }, null);
						}
					});
				}
			} else {
				// The next step gets a copy of the request carrying the update state, the version
				// info and the last tick stored in AppUpdate.
				UpdateRequest newRequest = request
						.newBuild()
						.lastTick(AppUpdate.instance().getmLastTick())
						.updateState(state).versionInfo(versionInfo).build();
				chain.execute(newRequest);
			}
		}
	}

	/**
	 * 发送更新事件
	 * 
	 * @param needUpdate
	 * @param context
	 */
	@Override
	public void sendUpdateEvent(Context context, boolean needUpdate) {
		MapScriptable param = new MapScriptable<>();
		param.put("have_new_version", needUpdate);
		AppFactory
				.instance()
				.triggerEvent(
						context,
						"cmp://com.nd.smartcan.appfactory.demo.main_component/"
								+ "check_have_new_version", param);
	}

	@Override
	public void getRemoteVersion(final IParseVersionInfo parseVersionInfo,
			final IRemoteCallBack callBack) {

		// With a null parser no request is sent and the callback is never called.
		if (parseVersionInfo != null) {
			final String updateUrl = parseVersionInfo.getUrl();
			final Map<String, Object> exceptionExtra = new HashMap<>();
			exceptionExtra.put("module", "sdp-common-update");
			// The HTTP GET runs on the app executor, so this method returns before any result and
			// the callback fires on the worker thread.
			AppFactory.instance().getExecutor().execute(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					ClientResource resource = new ClientResource(updateUrl);
					try {
						// 性能埋点
						long startTime = System.currentTimeMillis();
						String response = resource.get();
						long endTime = System.currentTimeMillis();
						long requestTime = endTime - startTime;
						// A request slower than the reporter's limit is reported as a warning with
						// code 1010, while the response is still parsed and delivered.
						if (requestTime > ExceptionReporterUtils
								.getRequestLimit()) {
							ExceptionUtils.uploadException("maincomponentgradle", 1010, new Exception(),
									ExcLevel.WARN,
									resource.getTraceId(), exceptionExtra);
						}

						LogHandler.d(CheckUpdateInterceptor.TAG,
								"response: " + response);
						// A failure inside json2pojo falls into the generic catch below.
						callBack.sendResult(parseVersionInfo
								.json2pojo(response));
					} catch (ResourceException e) {

						ExceptionUtils.uploadException("maincomponentgradle", 1012, e, ExcLevel.ERROR,
								resource.getTraceId(), exceptionExtra);

						saveExceptionInfo(e);
						Status status = e.getStatus();
						// The status code becomes mCode; mMsg is replaced only when extra error
						// info exists, otherwise it keeps whatever earlier value it had.
						mCode = String.valueOf(status.getCode());
						if (null != e.getExtraErrorInfo()) {
							ExtraErrorInfo extraErrorInfo = e
									.getExtraErrorInfo();
							mMsg = extraErrorInfo.getMessage();
						}
						// The entity reads mCode and mMsg when called instead of copying them, and
						// its null data makes intercept report the failure.
						callBack.sendResult(new IVersionEntity() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public String getCode() {
								return mCode;
							}

							@Override
							public String getMsg() {
								return mMsg;
							}

							@Override
							public IVersionInfo getData() {
								return null;
							}
						});
					} catch (Exception e) {
						ExceptionUtils.uploadException("maincomponentgradle", 1012, e, ExcLevel.ERROR,
								resource.getTraceId(), exceptionExtra);

						saveExceptionInfo(e);
						// Any other failure, including a parse error, is reported as OTHER_ERROR
						// with the exception message.
						mCode = "OTHER_ERROR";
						mMsg = e.getMessage();
						callBack.sendResult(new IVersionEntity() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public String getCode() {
								return mCode;
							}

							@Override
							public String getMsg() {
								return mMsg;
							}

							@Override
							public IVersionInfo getData() {
								return null;
							}
						});
					}
				}
			});
		}

	}

	@Override
	public ChainState.CheckUpdateState checkVersionStatus(
			IVersionInfo remoteVersionInfo, int mCurAppVersionCode) {
		ChainState.CheckUpdateState state;
		if (remoteVersionInfo == null) {
			state = ChainState.CheckUpdateState.REQUEST_ERROR;
		} else if (StringUtils.toInt(remoteVersionInfo.getVersionCode()) > mCurAppVersionCode) {
			if (remoteVersionInfo.isForceUpdate()) {
				state = ChainState.CheckUpdateState.NEED_FORCE_UPDATE;
			} else {
				state = ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE;
			}
		} else {
			// Only this branch sets the fields, which checkUpdate then passes on to the listener.
			mMsg = "NO_NEW_VERSION";
			mCode = "NO_NEW_VERSION";
			state = ChainState.CheckUpdateState.LATEST;
		}
		return state;
	}

	@Override
	public int getAppVersionCode(Context context) {
		return ToolsUtil.getAppVersionCode(context);
	}

	private void saveExceptionInfo(Throwable e) {

		// Renders the full stack trace into a string so it can be logged in one entry; the content
		// is read before closing, so it is logged even if closing fails.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		e.printStackTrace(pw);
		pw.flush();
		sw.flush();
		String content = "";
		try {
			content = sw.toString();
			sw.close();
			pw.close();
		} catch (IOException e1) {
			Logger.d(CheckUpdateInterceptor.TAG,
					"saveExceptionInfo:" + e.getMessage());
		}
		LogHandler.d(CheckUpdateInterceptor.TAG, content);
	}

}
