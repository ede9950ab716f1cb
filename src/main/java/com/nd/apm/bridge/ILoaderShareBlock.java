package com.nd.apm.bridge;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * 收集每个Loader得数据的进行抽象
 *
 */
@Keep
public abstract class ILoaderShareBlock {

    private String blockName;

    /**
     * 获得该统计块的名字
     * @return 名字
     */
    public String getName(){
        return blockName;
    }

    /**
     * 构造函数
     * @param name 名字
     */
    public ILoaderShareBlock(String name) {
        // The name is fixed here and is the key used by ILoaderBridge registration, so it should
        // be unique among the registered blocks.
        blockName = name;
    }

    /**
     * 返回Loader模块的统计数据，json结果
     *
     * @param rule 统计规则
     * @return jsonObject，不允许为null
     */
    @NonNull
    public abstract JSONObject getValue(String rule);
}
