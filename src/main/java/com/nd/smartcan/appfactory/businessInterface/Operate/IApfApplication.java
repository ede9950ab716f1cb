/*
 * Declares the services the host application offers the framework: its application Context, a root
 * directory on SD card and data directories by type, the current and supported languages, a
 * Handler named for UI work, and IApplicationCallback observers that are added with register and
 * removed with unregister.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import android.os.Handler;

import com.nd.smartcan.appfactory.delegate.IApplicationCallback;

import java.util.Map;

/**
 * AppFactory 宿主应用信息（即加壳的应用）
 * 比如建立提供App的ApplicationContext
 */
public interface IApfApplication {
    
    /**
     * ApplicationContext
     *
     * @return Context
     */
    Context getApplicationContext();

    /**
     * 应用根目录
     *
     * @param context 上下文
     * @return 应用根目录
     */
    String getAppRootSdCardDir(Context context);
    /**
     *取得APP的数据目录
     * @param type 目录类型
     */
    String getDataDir(String type);
    String getAppLanguage();

    Map<String, Object> getAppSupportedLanguagesMap();
    void registerApplicationCallback(IApplicationCallback observer);
    void unregisterApplicationCallback(IApplicationCallback observer);
    
    Handler getUiHandler();
}
