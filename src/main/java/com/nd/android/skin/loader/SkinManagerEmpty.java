/*
 * Keeps the current skin path in memory and mirrors it to the config held by SkinConfigHolder.
 * init sets the application context, the system SkinContext and the starting path
 * "default_skin_path". changeSkin, isDefaultSkin() and notifySkinUpdate depend on that state, so
 * init must run before them. Observers live in a copy-on-write list that is created on first
 * attach.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.Logger;
import com.nd.android.skin.setting.SkinChangeListener;
import com.nd.android.skin.setting.SkinConfigHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fallback manager that loads no skin package. A skin change only records the path, hands the
 * app's own resources to the change listeners and tells the attached observers.
 */
class SkinManagerEmpty implements ISkinManager {

    /**
     * Application context from init, used as the context when notifySkinUpdate saves the path.
     */
    private Context mContext;
    /**
     * Current path. It starts as "default_skin_path" in init and is changed by saveSkinPath and
     * notifySkinUpdateWithoutCallback.
     */
    private String mSkinPath;
    private SkinContext mSystemSkinContext;
    /**
     * Null until the first attach. A copy-on-write list means a notification loop is not disturbed
     * by observers that attach or detach during it.
     */
    private List<ISkinUpdate> skinObservers;

    SkinManagerEmpty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addSkinChangeableView(Context activityContext, View view, String skinAttr, int resId) {
        Skin skin = Skin.getSkin(activityContext);
        // Throws instead of silently dropping the view when the context yields no Skin.
        if (skin == null) {
            throw new IllegalArgumentException("Activity must implement SkinActivityImpl");
        }
        skin.addSkinChangeableView(activityContext, view, skinAttr, resId);
    }

    @Override
    public void attach(ISkinUpdate skinObserver) {
        if (skinObservers == null) {
            skinObservers = new CopyOnWriteArrayList<>();
        }
        // Duplicates are ignored, so an observer attached twice is notified once and removed by a
        // single detach.
        if (!skinObservers.contains(skinObserver)) {
            skinObservers.add(skinObserver);
        }
    }

    @Override
    public void changeSkin(Context context, String skinPkgPath, final ILoaderListener listener) {
        // A null context returns without calling the listener.
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // An empty or null path means the default. Example: changeSkin(ctx, "", l) while already
        // on the default logs a warning and reports success without notifying anyone.
        if (TextUtils.isEmpty(skinPkgPath)) {
            skinPkgPath = "default_skin_path";
        }
        // Needs mSkinPath from init. A repeated request still reports success to the listener but
        // skips notification.
        if (mSkinPath.equals(skinPkgPath)) {
            Logger.w(SkinManager.class, "You need not have changed skin; already is from: " + skinPkgPath);
            listener.onSuccess();
            return;
        }
        // Always passes the application's own Resources and package name, whatever path was asked
        // for. notifySkinUpdate also saves the new path.
        notifySkinUpdate(skinPkgPath, appContext.getResources(), appContext.getPackageName());
        listener.onSuccess();
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int resId) {
        // The menu is parsed from resId and applied against the given skin context before it is
        // returned.
        SkinMenu skinMenu = new SkinMenu(skinContext);
        skinMenu.parse(context, menu, resId);
        skinMenu.apply();
        return skinMenu;
    }

    @Override
    public void detach(ISkinUpdate skinObserver) {
        // Detaching an observer that was never attached, or before any attach, does nothing.
        if (skinObservers != null && skinObservers.contains(skinObserver)) {
            skinObservers.remove(skinObserver);
        }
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
    public void init(Context context, SkinConfig skinConfig) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        // Built from the application context when a context is given; a null context is passed on
        // as is.
        mSystemSkinContext = SkinContextFactory.getInstance().createByContext(context);
        // The config holder is initialized here, so getCustomSkin and both isDefaultSkin forms
        // depend on init.
        SkinConfigHolder.INSTANCE.init(skinConfig);
        mSkinPath = "default_skin_path";
        mContext = context;
    }

    @Override
    public boolean isDefaultSkin() {
        // Needs init, since it reads mSystemSkinContext.
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(mSystemSkinContext.getBaseContext());
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(context);
    }

    @Override
    public void notifySkinUpdate(String skinPkgPath, Resources skinResources, String skinPackageName) {
        // 更新数据
        saveSkinPath(mContext, skinPkgPath);
        // 通知Activity更新
        for (SkinChangeListener listener : SkinConfigHolder.INSTANCE.getSkinChangeListeners()) {
            // Each change listener gets the path, Resources and package name. The ISkinUpdate
            // observers run afterward and get only onThemeUpdate.
            listener.onSkinChanged(skinPkgPath, skinResources, skinPackageName);
        }
        if (skinObservers != null) {
            for (ISkinUpdate skinObserver : skinObservers) {
                skinObserver.onThemeUpdate();
            }
        }
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPkgPath, Resources skinResources, String skinPackageName) {
        // Changes only the in-memory path: nothing is saved to the config, and no listener or
        // observer is called.
        if (mSkinPath.equals(skinPkgPath)) {
            Logger.w(toString(), "You need not have changed skin; already is from: " + skinPkgPath);
        } else {
            mSkinPath = skinPkgPath;
        }
    }

    @Override
    public void saveSkinPath(Context context, String skinPkgPath) {
        // Updates memory first, then has the config holder save the path with the given context.
        mSkinPath = skinPkgPath;
        SkinConfigHolder.INSTANCE.get().saveSkinPath(context, skinPkgPath);
    }
}
