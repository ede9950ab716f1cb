package com.velsavan.android.monet.wrapper;

import android.graphics.Bitmap;
import android.view.View;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.core.WorkerManager;

/**
 * The MemCache is captured at construction; a worker set later through WorkerManager is not seen
 * by this instance.
 */
public class MemoryKeeper {

    private LoadContext mLoadContext;
    private MemCache mMemCache;

    public MemoryKeeper(LoadContext loadContext) {
        mLoadContext = loadContext;
        mMemCache = WorkerManager.getInstance().getLoadWorker().getMemCache();
    }

    /**
     * 清理内存缓存
     */
    public void clear() {
        mMemCache.clear(mLoadContext);
    }

    /**
     * 删除对应View的内存缓存
     * @param views 对应的view
     * @return MemoryKeeper
     */
    @Deprecated
    public MemoryKeeper clear(View... views) {
        // Returns this so calls can be chained.
        mMemCache.clear(views);
        return this;
    }

    /**
     * 在内存中删除对应url的缓存
     * @param uri 原始uri
     * @return 成功与否
     */
    public boolean remove(String uri) {
        return mMemCache.remove(mLoadContext, uri);
    }

    /**
     * 在内存中查找缓存
     * @param uri 原始uri
     * @return 缓存中的文件
     */
    public Bitmap get(String uri) {
        // Returns null when the uri is not in memory.
        return mMemCache.get(mLoadContext, uri);
    }

    /**
     * 更新内存缓存
     * 【慎用】通过uri进行内存缓存的更新，可能会出现异常的错误，如果你并不知道它做的是什么，请不要轻易调用。这属于底层api，可能之后会更改。
     * @param uri 原始uri
     * @param loadedBitmap 更新的图
     */
    public void put(String uri, Bitmap loadedBitmap) {
        // Replaces whatever the cache holds for uri, so callers must pass a bitmap matching the
        // key the loader would produce.
        mMemCache.put(mLoadContext, uri, loadedBitmap);
    }
}
