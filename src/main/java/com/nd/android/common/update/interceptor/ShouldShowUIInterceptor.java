/*
 * Filters a found update before any UI is shown. It fails through the listener when there is no
 * URL, or when a full or patch download is running, or when a patch is being applied. It also
 * fails when the same version was already handled without the multi-check, force or show-again
 * conditions, or when a non-forced, non-user check comes before the stored next-update time.
 * Survivors start a background cleanup of old .apk and .patch files. Then either the forced dialog
 * is blocked away from the main container, which resets the check threshold, or the version code
 * is recorded and the chain continues.
 */
package com.nd.android.common.update.interceptor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.download.DownloadEntityMgr;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * 是否应该显示升级界面 包括检测升级后的情况
 */

public class ShouldShowUIInterceptor implements UpdateInterceptor {

	private static final String TAG = ShouldShowUIInterceptor.class.getSimpleName();

	public ShouldShowUIInterceptor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void intercept(final UpdateInterceptor.Chain chain) {
		Logger.d(TAG, "intercept: this is ShouldShowUIInterceptor");
		if (chain == null) {
			Logger.e(TAG, "chain is null");
			return;
		}
		final UpdateRequest request = chain.request();
		if (request == null) {
			Logger.e(TAG, "request is null");
			return;
		}
		IAppUpdateListener listener = request.getAppUpdateListener();
		if (listener == null) {
			Logger.e(TAG, "listener is null");
			return;
		}
		final IVersionInfo versionInfo = request.getVersionInfo();
		if (versionInfo == null) {
			Logger.e(TAG, "versionInfo is null");
			listener.onAppUpdateFailed("OTHER_ERROR",  "versionInfo is null");
			return;
		}
		final Context context = request.getContext();
		boolean isUserTriggerd = request.isUserTriggerd();
        String downloadUrl = versionInfo.getDownloadUrl();
        String patchDownloadUrl = versionInfo.getPatchDownloadUrl();
		// The false and true flags give the full-package and patch paths. Both are used to detect
		// running downloads and to spare the current files from deletion.
		String downloadApkFilePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
		String downloadPatchFilePath = ToolsUtil.getLocalFilePath(context, versionInfo, true);
		if (TextUtils.isEmpty(patchDownloadUrl) && TextUtils.isEmpty(downloadUrl)) {
			Logger.e(TAG, "no download url and patch url.");
			listener.onAppUpdateFailed("NO_DOWNLOAD_URL", "NO_DOWNLOAD_URL");
			return;
		}
		// Only non-empty URLs are checked, so an update that has only a full package or only a
		// patch is still tested correctly.
		if (((!TextUtils.isEmpty(downloadUrl) && DownloadEntityMgr.instance().isDownloading(downloadUrl, downloadApkFilePath))
				|| !TextUtils.isEmpty(patchDownloadUrl) && DownloadEntityMgr.instance().isDownloading(patchDownloadUrl, downloadPatchFilePath))) {
			String code = "HAVE_DOWNING";
			listener.onAppUpdateFailed(code, code);
			return;
		}
		if (!TextUtils.isEmpty(patchDownloadUrl) && DownloadEntityMgr.instance().isPatching(patchDownloadUrl, downloadPatchFilePath)) {
			String code = "HAVE_PATCHING";
			listener.onAppUpdateFailed(code, code);
			return;
		}
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
		// checkCode is the version code recorded by the last request that passed on down the chain
		// here, so equality means this version was already offered.
		int currentVersionCode = StringUtils.toInt(versionInfo.getVersionCode());
		int checkCode = AppUpdate.instance().getmCheckCode();
		// 当没有打开多次检查的情况下，会对版本进行一次检测
		if ((checkCode == currentVersionCode) &&//版本与上次检查的相同
				!request.isMultiCheck() &&//不是多次检查
				!versionInfo.isForceUpdate()) {//不是强制更新
			// show_dialog_next_time defaults to false, so a repeat of the same version stops here
			// unless the flag is true. The flag is reset right after, allowing exactly one more
			// showing.
			boolean show_dialog_next_time = sharedPreferencesUtil.getBoolean("show_dialog_next_time", false);
			if (!show_dialog_next_time) {
				Logger.i(TAG, "it's not time to showDialog");
				listener.onAppUpdateFailed("OTHER_ERROR",  "it's not time to showDialog");
				return;
			}
			sharedPreferencesUtil.putBoolean("show_dialog_next_time", false);
		}

		// 处理非强制更新的情况，检查是否可以弹出更新dialog
		if (request.getCheckUpdateState() == ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE && !isUserTriggerd) {
			// 取出下次可更新的时间
			long nextUpdateTimeMillis = sharedPreferencesUtil.getLong("next_update_timeMillis", 0);
			if (System.currentTimeMillis() < nextUpdateTimeMillis) {
				Logger.i(TAG, "currentTimeMillis() < nextUpdateTimeMillis");
				listener.onAppUpdateFailed("OTHER_ERROR",  "currentTimeMillis() < nextUpdateTimeMillis");
				return;
			}
		}

        //开辟一个线程去删除多余的安装包
        AppFactory.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {

                //先把旧的安装包删掉
                ToolsUtil.deleteDirSubFiles(ToolsUtil.getDownloadPath(context), new String[]{".patch", ".apk"}, new String[]{new File(ToolsUtil.getLocalFilePath(context, versionInfo, false)).getName(), new File(ToolsUtil.getLocalFilePath(context, versionInfo, true)).getName()});
            }
        });

		//阻止二级界面中弹出强制更新对话框
		if (donotShowUpdateDlg(context, isUserTriggerd, request.getMainContainerActivityName(), request.getCheckUpdateState())) {
			Logger.i(TAG, "阻止二级界面中显示强制升级对话框，并还原更新阈值");
			// 还原检测阈值，使下次能立即触发检测
			AppUpdate.instance().setmLastTick(-AppUpdate.instance().getExpireTime());
			listener.onAppUpdateFailed("OTHER_ERROR",  "阻止二级界面中显示强制升级对话框");
			return;
		}
		else {
			// The version code is recorded only on the path that continues the chain; every
			// suppressed path leaves checkCode unchanged.
			AppUpdate.instance().setmCheckCode(currentVersionCode);
			chain.execute(request);
		}
	}

	// 特定情况下，阻止二级界面中显示强制升级对话框，返回true则是阻止弹出dlg
	public boolean donotShowUpdateDlg(Context context, boolean isUserTriggerd, String clsName, ChainState.CheckUpdateState update_state) {
		try {
			if (context == null || context.getApplicationContext() == null) {
				return false;
			}
			ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			if (am == null) {
				return false;
			}
			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
			String nowClsName = componentInfo.getClassName();
			Logger.i(TAG, "当前activity是： " + nowClsName);

			return !TextUtils.isEmpty(nowClsName) && !TextUtils.isEmpty(clsName) && !nowClsName.equals(clsName) && !isUserTriggerd && update_state == ChainState.CheckUpdateState.NEED_FORCE_UPDATE;
		} catch (Exception e) {
			Logger.w(TAG,"获取当前Activity出错 ");
		}
		return false;
	}


    private void deleteOldDir(final Context context, final String[] exts, final String[] excludeFileNames){
        AppFactory.instance().getExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ToolsUtil.deleteDirSubFiles(ToolsUtil.getDownloadPath(context), new String[]{".patch", ".apk"}, excludeFileNames);
            }
        });
    }
}
