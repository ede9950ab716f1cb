/*
 * Keeps the app-wide skin state: the current skin path, one system SkinContext built from the
 * application context, the registered ISkinUpdate observers and the config held by
 * SkinConfigHolder. init must run first, because changeSkin and notifySkinUpdateWithoutCallback
 * read mSkinPath and the notify methods use the system context. changeSkin starts a SkinLoadTask,
 * and a successful load calls notifySkinUpdate through SkinManager. That call saves the path,
 * attaches the new resources to the system context, then notifies config listeners followed by
 * observers.
 */
package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.ISkinManager;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.android.skin.loader.context.ISkinContextForResources;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.Logger;
import com.nd.android.skin.setting.SkinChangeListener;
import com.nd.android.skin.setting.SkinConfigHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkinManagerImpl implements ISkinManager {

    private List<ISkinUpdate> skinObservers;//换肤观察者
    private String mSkinPath;
    private ISkinContextForResources mSystemSkinContext;
    private Context mContext;

    public SkinManagerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context, SkinConfig skinConfig) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        // 利用 ContextFactory 将 appContext 包装成 SkinContext
        mSystemSkinContext = SkinContextFactory.getInstance().createByResources(context, null, null);
        SkinConfigHolder.INSTANCE.init(skinConfig);
        // changeSkin and SkinLoadTask use the same marker for an empty path, so a fresh manager
        // treats a request for the default skin as already applied.
        mSkinPath = "default_skin_path";
        this.mContext = context;
    }

    @Override
    public void changeSkin(Context context, String skinPath, final ILoaderListener loadListener) {
        // A null context returns without calling the listener at all.
        if (context == null) {
            return;
        }

        context = context.getApplicationContext();
        if (TextUtils.isEmpty(skinPath)) {
            skinPath = "default_skin_path";
        }
        /**如果要切换的皮肤就是当前的皮肤，就不执行切换了**/
        if (mSkinPath.equals(skinPath)) {
            Logger.w(SkinManager.class, "You need not have changed skin; already is from: " + skinPath);
            // The listener is called directly here, so it must be non-null on this path, whereas
            // SkinLoadTask accepts a null listener.
            loadListener.onSuccess();
            return;
        }

        if (!TextUtils.isEmpty(skinPath)) {
            new SkinLoadTask(context, loadListener).execute(skinPath);
        } else {
            new SkinLoadTask(context, loadListener).execute();
        }
    }

    @Override
    public void notifySkinUpdate(String skinPath, Resources skinResources, String pkgName) {
        // saveSkinPath also updates mSkinPath, so a later changeSkin to the same path is skipped.
        saveSkinPath(mContext, skinPath);
        mSystemSkinContext.attachResource(skinResources, pkgName);

        Set<SkinChangeListener> listeners = SkinConfigHolder.INSTANCE.getSkinChangeListeners();
        for (SkinChangeListener skinChangeListener : listeners) {
            skinChangeListener.onSkinChanged(skinPath, skinResources, pkgName);
        }

        // attach creates the list lazily, so the list is still null until the first observer
        // registers.
        if (skinObservers == null) {
            return;
        }

        for (ISkinUpdate observer : skinObservers) {
            observer.onThemeUpdate();
        }
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPath, Resources skinResources, String pkgName) {
        // Unlike notifySkinUpdate, this neither persists the path nor notifies anyone: it only
        // swaps the in-memory path and resources, and does nothing when the path is unchanged.
        if (mSkinPath.equals(skinPath)) {
            Logger.w(this.toString(), "You need not have changed skin; already is from: " + skinPath);
            return;
        }
        mSkinPath = skinPath;
        mSystemSkinContext.attachResource(skinResources, pkgName);
    }

    @Override
    public String getCustomSkin(Context context) {
        return SkinConfigHolder.INSTANCE.get().getCustomSkinPath(context);
    }

    @Override
    public SkinContext getSystemSkinContext() {
        return mSystemSkinContext;
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(context);
    }

    @Override
    public boolean isDefaultSkin() {
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(mSystemSkinContext.getBaseContext());
    }

    @Override
    public void saveSkinPath(Context context, String path) {
        mSkinPath = path;
        SkinConfigHolder.INSTANCE.get().saveSkinPath(context, path);
    }

    @Override
    public void addSkinChangeableView(Context context, View view, String attrName, int attrValueResId) {
        Skin skin = Skin.getSkin(context);
        // Throws when no Skin is found for the context rather than silently dropping the view.
        if (skin == null) {
            throw new IllegalArgumentException("Activity must implement SkinActivityImpl");
        }
        skin.addSkinChangeableView(context, view, attrName, attrValueResId);
    }

    @Override
    public void attach(ISkinUpdate observer) {
        if (skinObservers == null) {
            // The copy-on-write list lets observers detach or attach from inside onThemeUpdate
            // while notifySkinUpdate iterates; attaching the same observer twice is ignored.
            skinObservers = new CopyOnWriteArrayList<ISkinUpdate>();
        }
        if (!skinObservers.contains(observer)) {
            skinObservers.add(observer);
        }
    }

    @Override
    public void detach(ISkinUpdate observer) {
        if (skinObservers == null) {
            return;
        }
        if (skinObservers.contains(observer)) {
            skinObservers.remove(observer);
        }
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int groupId) {
        SkinMenu skinMenu = new SkinMenu(skinContext);
        skinMenu.parse(context, menu, groupId);
        // The menu is always parsed, but skin values are applied only for a non-default skin once
        // Skin reports SUCCESS. In INIT or PENDING state the condition is only logged, and the
        // caller gets the parsed but unapplied menu.
        if (!SkinManager.getInstance().isDefaultSkin(context)) {
            if (Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
                skinMenu.apply();
            } else if (Skin.sInitStatus == Skin.InitStatus.INIT) {
                Logger.e(getClass(), "没有初始化!!!!!!!!");
            } else if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
                Logger.e(getClass(), "皮肤资源包还没有加载完成!!!!!!!!");
            }
        }
        return skinMenu;
    }
}
