/*
 * Declares the ways a SkinContext is built: from a cached skin path, a plain Context, an external
 * Resources with its package name, existing skin context chains, or the system skin.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;

public interface ISkinContextFactory {
    /**
     * Builds a skin context for a skin path whose Resources are already cached.
     */
    SkinContext createByCachedResources(Context context, String skinPath);

    /**
     * 使用默认皮肤来构造ISkinContextForContext
     */
    ISkinContextForContext createByContext(Context context);

    /**
     * 使用外部Resources构造ISkinContextForResources
     */
    ISkinContextForResources createByResources(Context context, Resources resources, String skinPackageName);

    /**
     * 根据上下文，皮肤上下文链来构造最终皮肤上下文
     */
    SkinContext createBySkin(Context context, SkinContext... skinContexts);

    /**
     * 根据系统皮肤和上下文构造皮肤上下文，使用 {@link com.nd.android.skin.loader.SkinManager#getSystemSkinContext()} 持有的系统皮肤
     */
    SkinContext createBySystemSkin(Context context);

}
