/*
 * Exposes disk cache operations scoped to one load context by forwarding each call to the disk
 * cache of the load worker currently registered in WorkerManager. Lookups and removals touch
 * storage and are marked for worker threads; findSourceObs wraps the source lookup in an
 * Observable.
 */
package com.velsavan.android.monet.wrapper;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.WorkerManager;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DiskKeeper {

    private LoadContext mLoadContext;

    public DiskKeeper(LoadContext loadContext) {
        mLoadContext = loadContext;
    }

    @WorkerThread
    public void clear() {
        // The worker is fetched on every call, so a worker set later through WorkerManager is
        // picked up.
        WorkerManager.getInstance().getLoadWorker().getDiskCache()
                .clear(mLoadContext);
    }

    /**
     * 删除磁盘缓存
     * @param url 原始url
     * @return 成功与否
     */
    @WorkerThread
    public boolean remove(String url) {
        return WorkerManager.getInstance().getLoadWorker().getDiskCache()
                .remove(mLoadContext, url);
    }

    /**
     * 查找缓存文件
     * @param url 原始url
     * @return 缓存中存在的文件
     */
    @NonNull
    @WorkerThread
    public List<File> findFiles(String url) {
        return WorkerManager.getInstance().getLoadWorker().getDiskCache()
                .findFiles(mLoadContext, url);
    }

    /**
     * 查找源文件
     * @param url 原始url
     * @return 源文件
     */
    @CheckResult
    @Nullable
    @WorkerThread
    public File findSource(String url) {
        return WorkerManager.getInstance().getLoadWorker().getDiskCache()
                .findSource(mLoadContext, url);
    }

    @NonNull
    public Observable<File> findSourceObs(final String url) {
        // Nothing runs until subscription; the lookup then happens on the subscribing thread, so a
        // scheduler is needed to keep it off the main thread, and a missing file arrives as a null
        // item.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File file = findSource(url);
                    subscriber.onNext(file);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
