/*
 * Opens the download progress screen, then lets the chain continue to the download step only when
 * the full package is not yet on disk. After checking the chain, request, listener and version
 * info, it starts DownloadActivity with the version info and multi-check flag. When the file
 * already exists, the chain ends here.
 */
package com.nd.android.common.update.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.common.update.download.DownloadActivity;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.IShowUI;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 下载进度界面 默认是启动下载器界面
 */

public class ShowUIInterceptor implements UpdateInterceptor, IShowUI {

    private static String TAG = ShowUIInterceptor.class.getSimpleName();

    public ShowUIInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 具体的拦截动作...
     */
    @Override
    public void intercept(UpdateInterceptor.Chain chain) {
        Logger.d(TAG, "intercept: this is ShowUIInterceptor");
        if (chain == null) {
            Logger.e(TAG, "chain is null");
            return;
        }
        UpdateRequest request = chain.request();
        if (request == null) {
            Logger.e(TAG, "request is null");
            return;
        }
        IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.e(TAG, "listener is null");
            return;
        }
        IVersionInfo versionInfo = request.getVersionInfo();
        if (versionInfo == null) {
            Logger.e(TAG, "versionInfo is null");
            listener.onAppUpdateFailed("OTHER_ERROR", "versionInfo is null");
            return;
        }
        // 启动下载界面
        startUIActivity(request.getContext(), DownloadActivity.class, versionInfo, request.isMultiCheck());
        // 判断下是否需要下载
        // 这里用的是apk（不是补丁） ，
        String finalFilePath = ToolsUtil.getLocalFilePath(request.getContext(), versionInfo, false);
        // The false flag checks the full package, not the patch; a present package stops the chain
        // without any failure callback.
        boolean isUpdateFileExist = ToolsUtil.isUpdateFileExist(finalFilePath, versionInfo, false);
        if (!isUpdateFileExist) {
            // 安装包不存在时继续往下走--> 下载
            chain.execute(request);
        }
    }

    /**
     * 启动下载界面
     */
    @Override
    public void startUIActivity(Context context, Class uiActivity, IVersionInfo versionInfo, boolean isMultiCheck) {
        if (context == null || uiActivity == null || versionInfo == null) {
            Logger.e(TAG, "context == null || uiActivity == null || versionInfo == null");
            return;
        }
        // 检查下是否实现了接口
        Class[] classes = uiActivity.getInterfaces();
        boolean isImpObserver = false;
        for (Class aClass : classes) {

            // Interfaces are matched by fully qualified name rather than by class identity.
            if (TextUtils.equals(aClass.getName(), IDownProgressObserver.class.getName())) {
                isImpObserver = true;
            }
        }
        // 父类是否是Activity
        if (!isImpObserver || uiActivity.getSuperclass() != Activity.class) {
            return;
        }

        // NEW_TASK lets the activity start from a non-Activity context. SINGLE_TOP makes an
        // instance already on top receive the intent instead of a new one being created.
        int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        Intent intent = new Intent(context, uiActivity);
        intent.addFlags(intentFlags);
        intent.putExtra(".EXTRA_VERSION_INFO", versionInfo);
        intent.putExtra(".IS_MULTI_CHECK", isMultiCheck);
        context.startActivity(intent);
    }
}
