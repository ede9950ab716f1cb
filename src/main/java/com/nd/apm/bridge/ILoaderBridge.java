/*
 * Base for loader modules that need the monitoring config and want to expose statistics.
 * Subclasses receive the config in the constructor and must handle later changes in
 * updatePlutoApmConfig. Share blocks are kept in a name-keyed map that is created on the first
 * registration, so unregistering before then does nothing and a lookup returns null.
 */
package com.nd.apm.bridge;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.nd.apm.PlutoApmConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 质量监控服务与各个Loader模块的交互
 * LoaderModel各个模块可以通过继承本类，获得监控的相关配置
 *
 */
@Keep
public abstract class ILoaderBridge {

    /**
     * 质量监控相关配置
     */
    protected PlutoApmConfig plutoApmConfig;

    /**
     * Loader数据统计集合
     */
    public Map<String, ILoaderShareBlock> iLoaderShareBlockMap;

    /**
     * 构造函数
     * @param plutoApmConfig 相关配置
     */
    public ILoaderBridge(PlutoApmConfig plutoApmConfig) {
        this.plutoApmConfig = plutoApmConfig;
    }

    /**
     * 更新配置
     * @param plutoApmConfig 新的配置
     */
    public abstract void updatePlutoApmConfig(PlutoApmConfig plutoApmConfig);

    /**
     * 返回当前配置
     * @return 当前配置
     */
    public PlutoApmConfig getPlutoApmConfig() {
        return plutoApmConfig;
    }

    /**
     * 注册统计模块
     * @param shareBlock 需要注册的统计项
     */
    public void registerShareBlock(ILoaderShareBlock shareBlock) {
        if (iLoaderShareBlockMap == null) {
            iLoaderShareBlockMap = new HashMap<String, ILoaderShareBlock>();
        }
        // Keyed by the block's own name, so registering a second block with the same name replaces
        // the first; a null shareBlock throws NullPointerException here.
        iLoaderShareBlockMap.put(shareBlock.getName(), shareBlock);
    }

    /**
     * 解绑Loader模块中的数据统计块Share Block
     * @param shareBlockName 注册的时候的名字
     */
    public void unregisterShareBlock(String shareBlockName) {
        if (iLoaderShareBlockMap != null) {
            iLoaderShareBlockMap.remove(shareBlockName);
        }
    }

    /**
     * 获取某个统计块
     * @param shareBlockName 统计块的名字
     * @return 对应的统计块，未注册时为null
     */
    @Nullable
    public ILoaderShareBlock getShareBlock(String shareBlockName) {
        if (iLoaderShareBlockMap != null) {
            return iLoaderShareBlockMap.get(shareBlockName);
        }
        return null;
    }
}
