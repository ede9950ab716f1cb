/*
 * Entry point of the loading library: a process-wide singleton created on first use from the
 * application context. Initialization reads the manifest for a load worker and modules, installs
 * the worker and its target adapter manager in WorkerManager, hooks memory-pressure callbacks,
 * then lets modules configure the instance. Later calls build per-context loaders and hand out
 * cache keepers or delegate to the installed worker.
 */
package com.velsavan.android.monet.wrapper;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.load.LoadResultCollector;
import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;
import com.velsavan.android.monet.wrapper.ext.MonetModule;

import java.util.HashSet;
import java.util.Set;

public class Monet {

    /**
     * Volatile so that a thread skipping the lock in get sees a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Monet sMonet;

    private Context mContext;

    private LoadOption mLoadOption;

    private Monet(Context context) {
        mContext = context;
        mLoadOption = new LoadOption();
    }

    public static Monet get(Context context) {
        // Double-checked locking: only the first caller runs onInit, while others wait on the
        // class lock and then read the result.
        if (sMonet == null) {
            synchronized (Monet.class) {
                if (sMonet == null) {
                    long st = SystemClock.elapsedRealtime();
                    try {
                        onInit(context);
                    } finally {
                        long cost = SystemClock.elapsedRealtime() - st;
                        // Initialization slower than 10 ms is reported as a warning, even when
                        // onInit throws.
                        if (cost > 10) MonetLogger.w("Monet init cost " + cost + "ms");
                    }
                }
            }
        }
        return sMonet;
    }

    private static void onInit(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        context = context.getApplicationContext();
        // 指定是否是测试环境
        MonetLogger.confAppDebug(context);

        Set<MonetModule> modules = new HashSet<>();
        LoadWorker loadWorker = new ManifestParser(context).parse(modules);
        // Without a worker entry in the manifest, nothing is installed in WorkerManager here.
        if (loadWorker != null) {
            WorkerManager.getInstance().setLoadWorker(loadWorker);
            LoadTargetAdapterManager loadTargetAdapterManager = new LoadTargetAdapterManager(context,
                    loadWorker.getTargetClass());
            WorkerManager.getInstance().setTargetAdapterManager(loadTargetAdapterManager);
        }
        // 注册生命周期方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            context.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    // Both trim and low-memory signals go to the same worker hook with the
                    // singleton's application context.
                    WorkerManager.getInstance().getLoadWorker().onTrimMemory(new LoadContext(sMonet.mContext));
                }

                @Override
                public void onConfigurationChanged(Configuration configuration) {

                }

                @Override
                public void onLowMemory() {
                    WorkerManager.getInstance().getLoadWorker().onTrimMemory(new LoadContext(sMonet.mContext));
                }
            });
        }
        // The instance is published before modules run, so a module calling Monet.get from
        // onCreate on this thread re-enters the held lock and gets this instance.
        sMonet = new Monet(context);
        for (MonetModule module : modules) {
            module.onCreate(context, sMonet);
        }
    }

    public void setKeyGenerator(IKeyGenerator keyGenerator) {
        WorkerManager.getInstance().getLoadWorker().setKeyGenerator(keyGenerator);
    }

    /**
     * 开始图片加载/显示的前奏
     * @param ctx 上下文
     * @return 加载Loader
     */
    public static Loader with(Context ctx) {
        // Each call returns a new Loader bound to the caller's own context, while memory and disk
        // keepers use the application context.
        return get(ctx).createLoader(ctx);
    }

    private Loader createLoader(Context ctx) {
        return new Loader(new LoadContext(ctx));
    }

    /**
     * 内存管理器
     * @return 内存缓存keeper
     */
    public MemoryKeeper memory() {
        return mLoadOption.getMemoryKeeper(mContext);
    }

    /**
     * 磁盘管理器
     * @return 磁盘缓存keeper
     */
    public DiskKeeper disk() {
        return mLoadOption.getDiskKeeper(mContext);
    }

    public void clear(ImageView imageView) {
        if (imageView != null) {
            WorkerManager.getInstance().getLoadWorker().clear(imageView);
        }
    }

    /**
     * Adds a collector told of every load's success or failure.
     */
    public void registerLoadCollector(LoadResultCollector collector) {
        WorkerManager.getInstance().getCollectorManager().registerCollector(collector);
    }

    public void removeLoadCollector(LoadResultCollector collector) {
        WorkerManager.getInstance().getCollectorManager().removeCollector(collector);
    }
}
