/*
 * Exposes app-level services by reading and updating the AppFactory singleton: it registers
 * callbacks in AppFactory's shared callback list, answers language queries from the current
 * language type and the config map, and resolves per-component data directories and an app folder
 * on external storage. The register and unregister methods lock on the list that AppFactory
 * returns, so their check-then-change steps do not interleave with each other. getUiHandler and
 * getApplicationContext call checkConfiguration before reading the AppFactoryConfig. getDataDir
 * lazily initializes the component before asking ProtocolUtils for its path.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * IApplication的实现
 *
 */
public class ApfApplicationImp implements IApfApplication {
    private final String TAG = "IApfApplicationImp";

    public ApfApplicationImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void registerApplicationCallback(IApplicationCallback callback){
        // The list belongs to AppFactory, so locking on it makes the contains check and the add
        // one step among callers that lock the same list.
        List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
        if(callback!=null) {
            synchronized (callbackList) {
                // A callback already in the list is ignored, so each callback appears at most once
                // and is notified once.
                if (callback != null && !callbackList.contains(callback)) {
                    callbackList.add(callback);
                }
            }
        }
    }
    @Override
    public void unregisterApplicationCallback(IApplicationCallback callback){
        // Uses the same shared list and lock as registration, so a remove cannot interleave with a
        // concurrent add of the same callback.
        List<IApplicationCallback> callbackList = AppFactory.instance().getApplicationCallback();
        if(callback!=null) {
            synchronized (callbackList) {
                if (callback != null && callbackList.contains(callback)) {
                    callbackList.remove(callback);
                }
            }
        }
    }

    @Override
    public String getAppLanguage() {
        // A null or empty language type is reported as "default", so callers never get null here.
        if (TextUtils.isEmpty(AppFactory.instance().getmAppLanguageType())){
            return "default";
        }
        return AppFactory.instance().getmAppLanguageType();
    }

    @Override
    public Map<String, Object> getAppSupportedLanguagesMap() {
        Map<String, Object> configMap = AppFactory.instance().getConfigMap();

        if(null != configMap){
            // The "language_enable" entry is used only when it is an ArrayList. A missing entry, a
            // null config map or any other type makes the method return null.
            Object object = configMap.get("language_enable");
            if(null != object && object instanceof ArrayList){
                //noinspection unchecked
                ArrayList<String> array = (ArrayList<String>)object;
                return ConfigUtils.getDisplays(array);
            }
        }
        return null;
    }

    @Override
    public String getDataDir(String componentId) {
        String path = null;
        // A null, empty or whitespace-only id such as "  " returns null before any component is
        // initialized.
        if(null == componentId || componentId.trim().length() == 0){
            return null;
        }
        // Initializes the component first so that its data directory is resolved for a component
        // that has been set up.
        LazyInitUtils.initComponent(componentId);
        path = ProtocolUtils.getDataDir(AppFactory.instance().getApplicationContext(), componentId);
        return path;
    }

    @Override
    public String getAppRootSdCardDir(Context context) {
        String fileDirPath = null;
        if(null == context){
            Logger.w(TAG, "getAppRootSdCardDir context 参数是空");
            return fileDirPath;
        }
        // A null root means external storage is unavailable, and the method returns null.
        File sdRootFile = FileUtils.getSDPath();
        if(null == sdRootFile){
            Logger.w(TAG, "getAppRootSdCardDir sd卡不可用");
            return fileDirPath;
        }
        try {
            String appPackageName = context.getPackageName();
            // The folder is named after the package: for root R and package P the path is R/P.
            String wantPath = sdRootFile.getPath() + File.separator + appPackageName;
            File wantCreateDir = new File(wantPath);
            // An existing folder is reused. Otherwise mkdirs also creates missing parents, and if
            // it fails the method returns null.
            if(!wantCreateDir.exists()){
                boolean result = wantCreateDir.mkdirs();
                if(!result){
                    Logger.w(TAG, "getAppRootSdCardDir sd卡创建文件夹失败,要创建的路径是 " + wantPath);
                    return fileDirPath;
                }
            }
            fileDirPath = wantCreateDir.getPath();
        }catch (Exception e){
            Logger.w(TAG,"getAppRootSdCardDir sd卡创建文件夹异常: " + e.getMessage());
        }
        return fileDirPath;
    }

    @Override
    public Handler getUiHandler() {
        // A null config yields a null handler rather than an exception.
        AppFactory.instance().checkConfiguration();
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        return apfConfig != null ? apfConfig.mHandler : null;
    }

    @Override
    public Context getApplicationContext() {
        AppFactory.instance().checkConfiguration();
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        return apfConfig != null ? apfConfig.context : null;
    }
}
