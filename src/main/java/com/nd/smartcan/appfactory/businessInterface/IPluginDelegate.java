package com.nd.smartcan.appfactory.businessInterface;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 插件委托接口
 */
public interface IPluginDelegate {

    /**
     * 根据需求委托插件实例化相关的接口
     * @param pluginName pluginName
     * @param packageName 插件包名(必传)
     * @param className 回调类名
     * @return 拆分接口实例化的内容
     */
    Object getClassInstance(@NonNull String pluginName, @NonNull String packageName
            , @NonNull Class className, @Nullable Map<String, String> extra);

}
