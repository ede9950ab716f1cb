/*
 * Process-wide singleton that forwards every ISkinManager call to a delegate created in init. The
 * delegate is built by ReflectionUtils from the implementation class name, with SkinManagerEmpty
 * supplied as the fallback class. Before init the delegate is null: void calls do nothing, calls
 * that return objects give null, and both isDefaultSkin forms report true. So init has to run
 * before skin changes or observer registration have any effect. Locale get and set skip the
 * delegate and go straight to SkinConfigHolder, so they work before init.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.setting.SkinConfigHolder;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * 皮肤管理入口，所有调用委托给通过反射加载的实现，
 * 实现类不存在时使用{@link SkinManagerEmpty}
 */
@SuppressWarnings("UnusedDeclaration")
public class SkinManager implements ISkinManager {

    /**
     * Referenced only as a string, so this class compiles without that implementation on the
     * classpath.
     */
    private static final String SKIN_MANAGER_IMPL_CLASS_NAME = "com.nd.android.skin.loaderimpl.SkinManagerImpl";

    private static SkinManager instance;

    /**
     * Null until init; every forwarding method checks it.
     */
    private ISkinManager mBase;

    private SkinManager() {
        //单例
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取实例
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building a second instance.
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void addSkinChangeableView(Context activityContext, View view, String skinAttr, int resId) {
        if (mBase != null) {
            mBase.addSkinChangeableView(activityContext, view, skinAttr, resId);
        }
    }

    @Override
    public void attach(ISkinUpdate SkinObserver) {
        if (mBase != null) {
            mBase.attach(SkinObserver);
        }
    }

    @Override
    public void changeSkin(Context context, String skinPkgPath, ILoaderListener listener) {
        if (mBase != null) {
            mBase.changeSkin(context, skinPkgPath, listener);
        }
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int resId) {
        // Returns null before init.
        return mBase != null ? mBase.createSkinMenu(context, skinContext, menu, resId) : null;
    }

    @Override
    public void detach(ISkinUpdate SkinObserver) {
        if (mBase != null) {
            mBase.detach(SkinObserver);
        }
    }


    /**
     * 下载皮肤包
     */
    public boolean downloadSkin() {
        return false;
    }

    /**
     * 得到app的locale
     *
     * @return 提供第一手的{@link Locale}对象
     */
    @Nullable
    public final Locale getAppLocale() {
        // Read from SkinConfigHolder directly, so it does not need init.
        return SkinConfigHolder.INSTANCE.getLocale();
    }

    @Override
    public String getCustomSkin(Context context) {
        return mBase != null ? mBase.getCustomSkin(context) : null;
    }

    @Override
    public SkinContext getSystemSkinContext() {
        return mBase != null ? mBase.getSystemSkinContext() : null;
    }

    @Override
    public void init(Context context, SkinConfig skinConfig) {
        // The delegate runs its own init before it is stored in mBase, so the forwarding methods
        // only see a delegate that has been initialized. Calling init again replaces the delegate.
        ISkinManager base = (ISkinManager) ReflectionUtils.create(SKIN_MANAGER_IMPL_CLASS_NAME, SkinManagerEmpty.class);
        base.init(context, skinConfig);
        mBase = base;
    }

    @Override
    public boolean isDefaultSkin() {
        // Before init, the app counts as being on its default skin.
        return mBase == null || mBase.isDefaultSkin();
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return mBase == null || mBase.isDefaultSkin(context);
    }

    /**
     * 是否初始化
     */
    public final boolean isInitialized() {
        // True once init has stored a delegate, whichever class it turned out to be.
        return mBase != null;
    }

    @Override
    public void notifySkinUpdate(String skinPkgPath, Resources skinResources, String skinPackageName) {
        if (mBase != null) {
            mBase.notifySkinUpdate(skinPkgPath, skinResources, skinPackageName);
        }
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPkgPath, Resources skinResources, String skinPackageName) {
        if (mBase != null) {
            mBase.notifySkinUpdateWithoutCallback(skinPkgPath, skinResources, skinPackageName);
        }
    }

    @Override
    public void saveSkinPath(Context context, String skinPkgPath) {
        if (mBase != null) {
            mBase.saveSkinPath(context, skinPkgPath);
        }
    }

    /**
     * 设置皮肤的locale
     */
    public final void setAppLocale(Locale locale) {
        SkinConfigHolder.INSTANCE.setLocale(locale);
    }

}
