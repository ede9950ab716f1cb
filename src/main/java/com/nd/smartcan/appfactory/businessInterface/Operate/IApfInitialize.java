/*
 * Declares framework start-up driven by an AppFactoryConfig. It has init with or without a list of
 * inner component entries, build hooks to run before and after, and a post-init step that takes a
 * start time as a long. It also has a language lookup that takes a Context and is meant to run
 * before init.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * Apf-Initialize 框架初始化接口
 */
public interface IApfInitialize {

    /**
     * 初始化框架
     * @param config 应用配置信息
     */
    void init(AppFactoryConfig config);

    void init(AppFactoryConfig config, List<ComponentEntry> innerComponets);
    void buildAfter(AppFactoryConfig config);
    void buildBefore(AppFactoryConfig config);
    void initializeAppFacAfter(AppFactoryConfig config,final long startTime);
    public String getLangBeforeInit(Context context);
}
