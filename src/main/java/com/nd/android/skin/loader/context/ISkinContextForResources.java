/*
 * Skin context that is handed an external Resources object and the package name those resources
 * belong to.
 */
package com.nd.android.skin.loader.context;

import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;

public interface ISkinContextForResources extends SkinContext {
    /**
     * 定义了当前返回的资源信息
     * @param packageName 资源对应的包名
     */
    void attachResource(Resources resources, String packageName);
}
