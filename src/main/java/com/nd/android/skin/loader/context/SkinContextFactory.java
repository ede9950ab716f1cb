/*
 * Builds SkinContext chains made of one or more resource-backed links, where the last link wraps a
 * plain Context. A request to the returned head is answered by that head's own resources first and
 * then passed down the chain. The single shared factory is created lazily. createBySkin flattens
 * several existing chains into one new chain. It keeps each distinct Resources once and leaves out
 * links that report the app's own package.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.setting.SkinResources;
import com.nd.android.skin.util.ContextUtils;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkinContextFactory implements ISkinContextFactory {

    private SkinContextFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * volatile together with the second null check inside the lock lets threads race on first use
     * while only one instance is kept.
     */
    private static volatile SkinContextFactory instance = null;

    public static ISkinContextFactory getInstance() {
        if (instance == null) {
            synchronized (SkinContextFactory.class) {
                if (instance == null) {
                    instance = new SkinContextFactory();
                }
            }
        }

        return instance;
    }

    @Override
    public SkinContext createByCachedResources(Context appContext, String skinPath) {
        SkinContext context = null;
        // An empty path or the default marker yields a wrapper of appContext alone, with no skin
        // resources.
        if (TextUtils.isEmpty(skinPath) || "default_skin_path".equals(skinPath)) {
            context = createByContext(appContext);
            return context;
        }

        Resources resources = SkinResources.INSTANCE.get(skinPath);
        // Returns null when the path's Resources are not in the cache, so callers must handle
        // null.
        if (resources != null) {
            String packageName = PackageUtils.getPackageName(appContext, skinPath);
            context = createByResources(appContext, resources, packageName);
        }

        return context;
    }

    @Override
    public ISkinContextForContext createByContext(Context context) {
        ISkinContextForContext skinContext = new SkinContextForContext(context);
        return skinContext;
    }

    @Override
    public ISkinContextForResources createByResources(Context context, Resources resources, String skinPackageName) {
        // Chain: skin resources first, then a wrapper of context as the fallback.
        SkinContextForResources skinContextForResources = new SkinContextForResources(resources, skinPackageName);

        ISkinContextForContext skinContextForContext = createByContext(context);
        skinContextForResources.attachBase(skinContextForContext);
        return skinContextForResources;
    }

    @Override
    public SkinContext createBySkin(Context context, SkinContext... skinContexts) {
        if (context == null || skinContexts == null) {
            return null;
        }

        // A single skin already based on this exact context is returned as is, without building a
        // new chain.
        if (skinContexts.length == 1 && skinContexts[0].getBaseContext() == context) {
            return skinContexts[0];
        }

        List<SkinContextForResources> list = new ArrayList<SkinContextForResources>();
        Set<Resources> set = new HashSet<Resources>();

        // Seeding the context's own Resources keeps any link that reuses them out of the new
        // chain.
        if (ContextUtils.isAttachedContextImpl(context)) {
            set.add(context.getResources());
        }

        // 沿每个皮肤上下文链收集不重复的皮肤资源
        for (int i = 0; i < skinContexts.length; i++) {
            SkinContext skinContext = skinContexts[i];
            while (skinContext != null) {
                if (!set.contains(skinContext.getResources())) {
                    // A link is copied when its Resources are new and it either has no base
                    // context or is not original.
                    if (skinContext.getBaseContext() == null || !skinContext.isOriginal()) {
                        set.add(skinContext.getResources());
                        // The copy holds only Resources and a package name, with no base, so old
                        // chain links are not carried along.
                        SkinContextForResources resourceSkinContext = new SkinContextForResources();
                        resourceSkinContext.attachResource(skinContext.getResources(), skinContext.getPackageName());
                        list.add(resourceSkinContext);
                    }
                }
                skinContext = skinContext.getBase();
            }
        }
        // With nothing collected, one empty resource link is still placed before the Context.
        if (list.isEmpty()) {
            list.add(new SkinContextForResources());
        }

        // 构建成如下顺序 list[0] -> list[1] -> ... -> list[n-1] -> Context
        for (int i = 1; i < list.size(); i++) {
            // Example: skins A and B with distinct Resources give A copy, then B copy, then
            // Context, so A's copy is queried first.
            list.get(i - 1).attachBase(list.get(i));
        }
        SkinContextForResources last = list.get(list.size() - 1);
        last.attachBase(new SkinContextForContext(context));
        return list.get(0);
    }

    @Override
    public SkinContext createBySystemSkin(Context context) {
        // Flattens the skin held by SkinManager onto context.
        SkinContext systemSkinContext = SkinManager.getInstance().getSystemSkinContext();
        return createBySkin(context, systemSkinContext);
    }

}
