package com.nd.android.skin.loader.context;

import android.content.Context;

import com.nd.android.skin.loader.SkinContext;

/**
 * 当前SkinContext存粹对Context进行包装，不修改Content中Resources相关操作。
 */
public interface ISkinContextForContext extends SkinContext {
    /**
     * 接入皮肤上下文链
     */
    void attachContext(Context mPackageContext);

}
