/*
 * Skins an activity from a separate skin package file whose path a subclass supplies. Once the
 * theme is applied, the package's Resources are looked up in a process-wide cache keyed by path.
 * On a miss they are built on an Rx io thread while the caller waits at most 30 ms, and the system
 * skin context is used when nothing is ready. The first onAttachBaseContext registers a callback
 * that empties the cache on any trim event.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatDelegate;

import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.ResourcesWrapper;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class PartialSkinLifeCycle extends SkinLifeCycleAdapter implements ISkinLifeCycle {

    /**
     * Shared by every subclass and activity and keyed by skin file path, so activities naming the
     * same file reuse one Resources; the values stored are ResourcesWrapper objects.
     */
    private static Map<String, Resources> sResourcesCache = Collections.synchronizedMap(new ArrayMap<String, Resources>());

    /**
     * Set once, on the first onAttachBaseContext, and registered on the application context so it
     * is not tied to any single activity.
     */
    private static ComponentCallbacks2 sComponentCallbacks2;

    public PartialSkinLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取资源路径，可在子类中具体实现
     *
     * @return
     */
    protected abstract String getActivitySkinPath();

    /**
     * 同步加载资源缓存
     *
     * @param context
     * @param filePath
     * @return
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    private static ResourcesWrapper loadResourceSyncAndCache(Context context, final String filePath) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // 通过反射获得ASM对象
        AssetManager newAssetManager = AssetManager.class.newInstance();
        // addAssetPath is hidden from the public SDK, so it is found and called by reflection to
        // point the new AssetManager at the skin file.
        Method addAssetPath = newAssetManager.getClass().getMethod("addAssetPath", String.class);

        addAssetPath.invoke(newAssetManager, filePath);

        Resources res = context.getResources();
        // Reusing the host's display metrics and configuration makes skin resources resolve for
        // the same density, orientation and locale as the activity.
        Resources skinResources = new Resources(newAssetManager, res.getDisplayMetrics(), res.getConfiguration());

        String skinPackageName = PackageUtils.getPackageName(context, filePath);
        ResourcesWrapper wrapper = new ResourcesWrapper(skinResources, skinPackageName);

        // Called from an io thread while the main thread reads and clears; the map is synchronized.
        sResourcesCache.put(filePath, wrapper);
        return wrapper;
    }

    /**
     * 异步同步加载资源，会造成的阻塞
     *
     * @param context
     * @param skinPath
     * @return
     */
    private static SkinContext loadSkinContextAsync(final Context context, final String skinPath) {
        SkinContext skinContext = null;

        Resources resources = sResourcesCache.get(skinPath);

        // Loading starts only on a cache miss with a path whose file exists; a null path or a
        // missing file goes straight to a null result.
        if (resources == null && skinPath != null && new File(skinPath).exists()) {

            // Counted down on both success and error, so a failed load releases the waiting thread
            // at once instead of after the timeout.
            final CountDownLatch latch = new CountDownLatch(1);

            Observable.create(new Observable.OnSubscribe<Resources>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Resources> subscriber) {
                    try {
                        // The file is checked again on the io thread because it may be removed
                        // after the first check; the FileNotFoundException then reaches onError.
                        if (!new File(skinPath).exists()) {
                            throw new FileNotFoundException(skinPath);
                        }
                        Resources resources1 = loadResourceSyncAndCache(context, skinPath);
                        // The observer ignores this value; the result is published through the
                        // cache instead.
                        subscriber.onNext(resources1);
                        subscriber.onCompleted();
                    } catch (Exception e) {

                        subscriber.onError(e);
                    }

                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Resources>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            latch.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            latch.countDown();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Resources resources) {
                        }
                    });

            try {
                // Waits at most 30 ms. For example, if loading takes 100 ms, await returns after
                // 30 ms and the cache re-read finds nothing, so the activity gets the system skin.
                // The load still finishes and caches its result, so a later activity with the same
                // path gets the package.
                latch.await(30, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            resources = sResourcesCache.get(skinPath);
        }

        if (resources != null) {
            String packageName = PackageUtils.getPackageName(context, skinPath);
            skinContext = SkinContextFactory.getInstance().createByResources(context, resources, packageName);
        }

        return skinContext;
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        Skin skinContext = Skin.getSkin(activity);
        if (skinContext != null) {
            skinContext.destroy();
        }
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext) {
        // The static field makes registration happen once for all activities, and the application
        // context keeps the callback independent of this activity.
        if (sComponentCallbacks2 == null) {
            sComponentCallbacks2 = new ResourcesCacheComponentCallbacks2();
            baseContext.getApplicationContext().registerComponentCallbacks(sComponentCallbacks2);
        }

        return Skin.wrap(baseContext);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int themeRes) {
        SkinContext skinContext = loadSkinContextAsync(activity, getActivitySkinPath());

        // Falling back to the system skin keeps the activity themed when the package is missing,
        // fails to load or misses the wait.
        if (skinContext == null) {
            skinContext = SkinManager.getInstance().getSystemSkinContext();
        }

        AppCompatDelegate delegate = activity.getDelegate();

        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            skin.init(activity, skinContext, delegate, themeRes);

            // The menu injector is replaced only when the activity has a Skin, and only after
            // init.
            activity.replaceMenuInjector(new SkinMenuInjector(skin));
        }

    }

    private static class ResourcesCacheComponentCallbacks2 implements ComponentCallbacks2 {
        private ResourcesCacheComponentCallbacks2() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
            // Any trim level, even a mild one, drops every cached skin; the next activity that
            // needs one reloads it from its file.
            sResourcesCache.clear();
        }
    }
}
