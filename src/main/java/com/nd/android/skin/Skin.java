/*
 * Static front end of the skinning framework, and the abstract base of per-page skin objects.
 * Skin.init takes the application context, marks the status PENDING and initialises SkinManager;
 * it then either applies the saved custom skin or reports success at once. InnerLoaderListener
 * turns the loader's result into SUCCESS or FAILURE and answers the IInitListeners queued in the
 * meantime. wrap places a reflectively created skin object inside a SkinWrapper so getSkin can
 * later find it from a Context, and both instance init overloads forward to initReally.
 */
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.nd.android.skin.base.SkinActivityImpl;
import com.nd.android.skin.listener.IInitListener;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.ISkinResources;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.Logger;
import com.nd.android.skin.util.ContextUtils;
import com.nd.android.skin.util.LanguageUtils;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class Skin implements ISkin, ISkinUpdate {
    /**
     * INIT before any Skin.init call, PENDING while the saved skin loads, then SUCCESS or FAILURE;
     * addInitListener branches on these values.
     */
    public enum InitStatus {
        INIT, PENDING, SUCCESS, FAILURE;

        InitStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Wraps a caller's loader listener so every skin change also resolves the global init status;
     * the wrapped listener may be null.
     */
    public static class InnerLoaderListener implements ILoaderListener {
        ILoaderListener listener;

        public InnerLoaderListener(ILoaderListener listener) {
            this.listener = listener;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onFailed() {
            // Only a pending init is resolved, so failures of later skin changes leave the status
            // untouched; queued listeners get fail once and the list is emptied.
            if (sInitStatus == InitStatus.PENDING) {
                for (IInitListener listener : sInitListeners) {
                    listener.fail("load apk failure!");
                }
                sInitListeners.clear();
                sInitStatus = InitStatus.FAILURE;
            }

            if (listener != null) {
                Logger.i("skin", "InnerLoaderListener  onFailed()");
                listener.onFailed();
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                Logger.i("skin", "InnerLoaderListener  onStart()");
                listener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            // Queued listeners are told once, the list is cleared, and the status becomes SUCCESS
            // before the caller's own listener runs.
            if (sInitStatus == InitStatus.PENDING) {
                for (IInitListener listener : sInitListeners) {
                    listener.success();
                }

                sInitListeners.clear();
                sInitStatus = InitStatus.SUCCESS;
            }

            if (listener != null) {
                Logger.i("skin", "InnerLoaderListener  onSuccess()");
                listener.onSuccess();
            }
        }
    }

    /**
     * Context wrapper that carries the page's Skin, so getSkin can recover it from the wrapped
     * Context.
     */
    private static class SkinWrapper extends ContextWrapper {
        /*
         *  内部持有 Skin 的 Context 包装
         */
        private final Skin skin;

        public SkinWrapper(Context base, Skin skin) {
            super(base);
            this.skin = skin;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Skin getSkin() {
            return skin;
        }
    }

    /**
     * Loaded by name through ReflectionUtils, with SkinEmpty passed as the fallback type.
     */
    private static final String SKIN_IMPL_CLASS_NAME = "com.nd.android.skin.SkinImpl";
    protected static boolean sIsInited = false;
    public static InitStatus sInitStatus = InitStatus.INIT;

    /**
     * Listeners registered while init is PENDING; emptied when InnerLoaderListener resolves the
     * status.
     */
    private static List<IInitListener> sInitListeners = new ArrayList<>();

    /**
     * 框架入口方法，需要提前在Application中调用 功能:
     * <li>换肤初始化</li> <li>换肤框架主动运行监听</li>
     */
    public static void init(Context app, SkinConfig config) {
        init(app, config, null);
    }

    /**
     * The application context replaces app only when app is non-null; a null config throws before
     * the status changes.
     */
    public static void init(Context app, SkinConfig config, ILoaderListener listener) {
        if (app != null) {
            app = app.getApplicationContext();
        }

        if (config == null) {
            throw new IllegalArgumentException("SkinConfig should not be null");
        }

        // PENDING must be set before load, because load either sets SUCCESS directly or relies on
        // InnerLoaderListener, which acts only while the status is PENDING.
        sInitStatus = InitStatus.PENDING;

        SkinManager.getInstance().init(app, config);

        load(app, listener);

        if (!sIsInited) {
            sIsInited = true;
        }

    }

    /**
     * 更换路径 传入路径为{@link SkinConfig#DEFAULT_SKIN_PATH}，则为还原
     *
     * @param skinInfo apk路径
     */
    public static void changeSkin(Context context, String skinInfo, ILoaderListener listener) {
        Logger.i("skin", "changeSkin  " + skinInfo);
        // The wrapping listener is passed even when listener is null, so the init status still
        // resolves.
        SkinManager.getInstance().changeSkin(context, skinInfo, new InnerLoaderListener(listener));
    }

    public static boolean isDefault() {
        return SkinManager.getInstance().isDefaultSkin();
    }

    /**
     * 回复默认
     */
    public static void restore(Context context, ILoaderListener listener) {
        // Restoring is a skin change to the DEFAULT_SKIN_PATH marker.
        changeSkin(context, SkinConfig.DEFAULT_SKIN_PATH, listener);
    }

    public static ISkinResources getSkinResources(Context context) {
        Skin skin = getSkin(context);

        ISkinResources skinResources;
        if (skin != null) {
            skinResources = skin.getSkinResources();
        } else {
            Log.e("Skin#getSkinResources", "no skin found in context:" + context);
            skinResources = SkinContextFactory.getInstance().createBySystemSkin(context);
        }

        return skinResources;
    }

    public static SkinContext getSystemSkinContext() {
        return SkinManager.getInstance().getSystemSkinContext();
    }

    /**
     * Lookup order: a SkinWrapper from wrap, then a SkinActivityImpl, and finally a new SkinEmpty
     * initialised from the context, so a page without a skin still gets a usable object.
     */
    public static Skin getSkin(Context context) {
        Skin skin;
        Skin.SkinWrapper wrapper = ContextUtils.getBaseByType(context, Skin.SkinWrapper.class);
        if (wrapper != null) { // Activity
            skin = wrapper.getSkin();
        } else {
            SkinActivityImpl skinActivity = ContextUtils.getBaseByType(context, SkinActivityImpl.class);
            if (skinActivity != null) {
                skin = skinActivity.getSkin();
            } else {
                Log.e("Skin#getSkin", "no skin found in context:" + context);
                skin = new SkinEmpty();
                skin.initReally(context, null, null, 0);
            }
        }

        return skin;
    }

    /**
     * 用持有新 {@link Skin} 实现对象的 Wrapper 包装 Context
     *
     * @param base
     * @return
     */
    public static Context wrap(Context base) {
        Context baseContext = LanguageUtils.getContextSinceAPI24(base);

        // wrap only creates the skin object; initialisation happens through the init overloads.
        Skin skin = (Skin) ReflectionUtils.create(SKIN_IMPL_CLASS_NAME, SkinEmpty.class);

        return new SkinWrapper(baseContext, skin);
    }

    @Deprecated
    public static Skin create(Context context) {
        return create(context, 0);
    }

    @Deprecated
    public static Skin create(Context context, int windowBackgroundSid) {
        return create(context, null, windowBackgroundSid);
    }

    @Deprecated
    public static Skin create(Context context, AppCompatDelegate appDelegate, int windowBackgroundSid) {
        return create(context, null, appDelegate, windowBackgroundSid, null);
    }

    @Deprecated
    public static Skin create(Context context, SkinContext pageResources, AppCompatDelegate appDelegate,
            int windowBackgroundSid, AbstractSkinInflaterFactory factory) {
        // A missing init is only logged; the skin is still created and initialised.
        if (sInitStatus != InitStatus.SUCCESS) {
            Logger.e(Skin.class, "Skin must init before used! initial state:" + sInitStatus.name());
        }

        Skin skin = (Skin) ReflectionUtils.create(SKIN_IMPL_CLASS_NAME, SkinEmpty.class);
        skin.init(context, pageResources, appDelegate, windowBackgroundSid);

        return skin;
    }

    /**
     * Listeners added after the outcome is known are answered at once, and before Skin.init they
     * fail with an explanatory message; only during PENDING are they queued.
     */
    public static void addInitListener(IInitListener listener) {
        if (sInitStatus == InitStatus.SUCCESS) {
            listener.success();
        } else if (sInitStatus == InitStatus.FAILURE) {
            listener.fail("load apk failure!");
        } else if (sInitStatus == InitStatus.INIT) {
            listener.fail("Should invoke Skin.init() before");
        } else {
            sInitListeners.add(listener);
        }
    }

    private static void load(Context app, ILoaderListener listener) {
        // A saved custom skin is loaded through changeSkin, so InnerLoaderListener resolves the
        // status. With the default skin the status becomes SUCCESS at once, and the listener gets
        // onSuccess without onStart.
        if (!SkinManager.getInstance().isDefaultSkin(app)) {
            changeSkin(app, SkinManager.getInstance().getCustomSkin(app), listener);
        } else {
            sInitStatus = InitStatus.SUCCESS;
            if (listener != null) listener.onSuccess();
        }
    }

    public Skin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 旧拼写的方法名，转调 {@link #destroy()}
     */
    public final void destory() {
        destroy();
    }

    @Override
    public final ISkinResources getSkinResources() {
        // Subclasses expose resources only through getSkinContext.
        return getSkinContext();
    }

    @Override
    public final void init(Context context, SkinContext pageResources, Activity activity, int def) {
        // 通过反射取 AppCompatActivity 的 getDelegate()，非 AppCompatActivity 时为 null
        Object delegate = null;
        try {
            delegate = activity.getClass().getMethod("getDelegate").invoke(activity);
        } catch (NoSuchMethodException e) {
            Log.i("skin", activity + " is not AppCompatActivity");
        } catch (IllegalAccessException e) {
            Log.i("skin", activity + " is not AppCompatActivity");
        } catch (InvocationTargetException e) {
            Log.i("skin", activity + " is not AppCompatActivity");
        }

        // delegate stays null for activities without getDelegate, and initReally receives it the
        // same way on both paths.
        initReally(context, pageResources, delegate, def);
    }

    @Override
    public final void init(Context context, SkinContext pageResources, AppCompatDelegate appDelegate, int def) {
        initReally(context, pageResources, appDelegate, def);
    }

    /**
     * Receives the delegate as an untyped Object, which may be null.
     */
    protected abstract void initReally(Context context, SkinContext pageResources, Object appDelegate, int def);
}
