/*
 * Decides, as one link in an interceptor chain, whether a newer gray version exists, and passes
 * the chain on only when an update is needed. intercept either reuses the version info already
 * held in the request or asks ICheckVersion for remote info through a callback, and both paths end
 * in checkUpdate. checkUpdate compares the server version with the installed one, sends an event,
 * and then either reports failure to the listener and clears old download files, or builds a new
 * request and calls chain.execute. mMsg and mCode persist across calls and are what getCode
 * returns.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.GrayVersionInfo;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.ICheckVersion;
import com.nd.android.common.update.interfaces.internalInterceptors.IGetCode;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 灰度更新版本检查器
 */
public class CheckGrayUpdateInterceptor implements UpdateInterceptor, IGetCode {

    private static final String TAG = CheckGrayUpdateInterceptor.class.getSimpleName();

    /**
     * Message and code of the latest remote response, replaced by NO_NEW_VERSION when the app is
     * up to date; checkUpdate hands them to the listener when no update is shown.
     */
    private String mMsg;
    private String mCode;


    /**
     * Returns whatever code the last check stored, which is null before any response with data or
     * any LATEST result.
     */
    @Override
    public String getCode() {
        return mCode;
    }

    /**
     * Supplies the remote fetch, the version comparison, the local version code and the update
     * event.
     */
    private ICheckVersion mCheckVersion;

    public CheckGrayUpdateInterceptor(@NonNull ICheckVersion checkVersion) {
        mCheckVersion = checkVersion;
    }

    /**
     * A missing chain, request, listener or checker is only logged: the listener is not told and
     * the chain stops here.
     */
    @Override
    public void intercept(Chain chain) {
        Logger.d(TAG, "intercept: this is CheckGrayUpdateInterceptor");

        if (chain == null) {
            Logger.e(TAG, "chain is null");
            return;
        }

        UpdateRequest request = chain.request();
        if (request == null) {
            Logger.e(TAG, "request is null");
            return;
        }
        final IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.e(TAG, "listener is null");
            return;
        }

        if (mCheckVersion == null) {
            Logger.e(TAG, "mCheckVersion is null");
            return;
        }

        // Non-user checks reuse cached info while inside the expiry window, e.g. lastTick 1000,
        // expireTick 60000, now 30000 gives 29000 <= 60000, so no remote request; user-triggered
        // checks always go remote.
        if (!request.isUserTriggerd()) {
            if (System.currentTimeMillis() - request.getLastTick() <= request.getExpireTick()) {
                //使用已有最近一次请求的结果进行升级校验
                checkUpdate(request, chain, request.getVersionInfo());
                return;
            }
        }

        //进行远程更新检查
        mCheckVersion.getRemoteVersion(request.getParseVersionInfo(), new ICheckVersion.IRemoteCallBack() {
            // With CheckGrayUpdateVersion this runs on the AppUpdate executor thread, so
            // checkUpdate and chain.execute run there too.
            @Override
            public void sendResult(IVersionEntity customVersionEntity) {
                if (customVersionEntity == null) {//响应结果为空
                    Logger.e(TAG, "versionEntity is null");
                    listener.onAppUpdateFailed("OTHER_ERROR", "versionEntity is null");
                    return;
                }
                // The tick is stamped before the data check, so a response without data still
                // counts as the time of the last request.
                AppUpdate.instance().setmLastTick(System.currentTimeMillis());
                IVersionInfo versionInfo = customVersionEntity.getData();
                if (versionInfo == null) {//版本信息为空
                    Logger.e(TAG, "getRemoteVersion --> versionInfo == null");
                    listener.onAppUpdateFailed(customVersionEntity.getCode(), customVersionEntity.getMsg());
                    return;
                }

                // Stored before checkUpdate, which overwrites them only when the result is LATEST.
                mMsg = customVersionEntity.getMsg();
                mCode = customVersionEntity.getCode();
                AppUpdate.instance().setmVersionInfo(versionInfo);
                checkUpdate(request, chain, versionInfo);
            }
        });

    }

    /**
     * A null versionInfo returns without notifying the listener; a null context is reported as
     * OTHER_ERROR.
     */
    private void checkUpdate(UpdateRequest request, Chain chain, IVersionInfo versionInfo) {

        if (versionInfo == null) {
            return;
        }
        final Context context = request.getContext();
        IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.e(TAG, "IAppUpdateListener is null");
            return;
        }
        if (context == null) {
            Logger.e(TAG, "context is null");
            listener.onAppUpdateFailed("OTHER_ERROR", "context is null");
            return;
        }
        ChainState.CheckUpdateState checkUpdateState = mCheckVersion.checkVersionStatus(versionInfo, mCheckVersion.getAppVersionCode(context));
        if (checkUpdateState == ChainState.CheckUpdateState.LATEST) {
            mMsg = "NO_NEW_VERSION";
            mCode = "NO_NEW_VERSION";
        }

        // Only the force and non-force update states continue the chain; LATEST, REQUEST_ERROR and
        // any other state stop here.
        boolean showUpdate = false;
        if (checkUpdateState == ChainState.CheckUpdateState.NEED_FORCE_UPDATE || checkUpdateState == ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE) {
            showUpdate = true;
        }
        mCheckVersion.sendUpdateEvent(context, showUpdate);

        if (!showUpdate) {
            listener.onAppUpdateFailed(mMsg, mCode);
            // Old files are kept when mCode is HAVE_DOWNING or mMsg is HAVE_PATCHING; otherwise
            // deletion runs on the executor, off the calling thread.
            if (!"HAVE_DOWNING".equals(mCode) && !"HAVE_PATCHING".equals(mMsg)) {
                Logger.i(TAG, "执行删除操作，清除旧的下载包 以及中间文件");

                AppUpdate.instance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String updateDir = ToolsUtil.getDownloadPath(context);
                        // Only files ending in these suffixes under the download directory are
                        // deleted.
                        String[] suffixs = new String[]{".patch", ".apk"};
                        ToolsUtil.deleteDirSubFiles(updateDir, suffixs, null);
                    }
                });
            }
            return;
        }

        // The next interceptor gets AppUpdate's last tick, the update state and the version info
        // wrapped as GrayVersionInfo.
        UpdateRequest newRequest = request.newBuild()
                .lastTick(AppUpdate.instance().getmLastTick())
                .updateState(checkUpdateState)
                .versionInfo(new GrayVersionInfo(versionInfo))
                .build();
        //其他情况都需要进行升级更新操作
        chain.execute(newRequest);
    }

}
