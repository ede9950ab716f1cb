/*
 * Runs download requests as RxJava streams on a thread pool. add assigns an id, wraps a
 * DownloadAction in an Observable and subscribes to it at once. It rate-limits progress events and
 * forwards every DownloadInfo both to a PublishSubject returned to the caller and to the request's
 * listener. The subject and the subscription are kept in mPairArray under the id, and every access
 * to that array synchronizes on it. cancel and cancelAll fail the subject with CancelException and
 * unsubscribe, while release emits STOP, which ends every stream bound to the lifecycle.
 */
package com.nd.sdp.ele.android.download.mini;

import android.support.v4.util.Pair;
import android.util.Log;
import android.util.SparseArray;

import com.nd.sdp.ele.android.download.mini.action.DownloadAction;
import com.nd.sdp.ele.android.download.mini.exception.CancelException;
import com.nd.sdp.ele.android.download.mini.model.DownloadInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.schedulers.HandlerScheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class Downloader implements IDownloader {

    private static final String TAG = "DownloadExecutor";

    /**
     * incrementAndGet starts from 0, so the first id is 1 and -1 is never a key.
     */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Starts at START. Because a BehaviorSubject replays its latest value, any stream added after
     * release() sees STOP at once and ends.
     */
    private BehaviorSubject<Event> mLifecycleSubject;
    /**
     * Maps each id to the subject returned to the caller and the subscription that drives the
     * actual download.
     */
    private SparseArray<Pair<PublishSubject, Subscription>> mPairArray;

    private Scheduler mSubscribeScheduler;
    private Scheduler mObserveScheduler;

    public Downloader() {
        this(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Downloader(Configuration configuration) {

        if (configuration == null) {
            configuration = new Configuration.Builder().create();
        }
        // 允许核心线程超时销毁
        ThreadPoolExecutor downloadExecuteService =
                new ThreadPoolExecutor(configuration.getThreadPoolSize(),
                        Integer.MAX_VALUE,
                        60,
                        TimeUnit.SECONDS, // Sets the time limit for which threads may remain idle
                        new SynchronousQueue<Runnable>(), // a blocking queue which forces insert operations to wait until another thread is removing
                        sThreadFactory);

        // The SynchronousQueue holds no tasks, so each task without an idle thread gets a new
        // thread, up to Integer.MAX_VALUE. The pool size therefore does not cap concurrency, and
        // with this flag even core threads exit after 60 s idle.
        downloadExecuteService.allowCoreThreadTimeOut(true);
        mSubscribeScheduler = Schedulers.from(downloadExecuteService);

        // Listener calls and the caller's stream run on the configured Handler, or on the main
        // thread when none is set.
        mObserveScheduler = configuration.getCallbackHandler() == null ?
                AndroidSchedulers.mainThread() :
                HandlerScheduler.from(configuration.getCallbackHandler());
        mLifecycleSubject = BehaviorSubject.create(Event.START);
        mPairArray = new SparseArray<>();
    }

    /**
     * volatile makes the double-checked locking in instance() publish a fully built object.
     */
    private static volatile Downloader mDownloader;

    public static Downloader instance() {
        return instance(null);
    }

    /**
     * The configuration is used only by the call that creates the instance. Every later call
     * ignores it and logs a warning, including a plain instance() after the first.
     */
    public static Downloader instance(Configuration configuration) {
        if (mDownloader == null) {
            synchronized (Downloader.class) {
                if (mDownloader == null) {
                    mDownloader = new Downloader(configuration);
                }
            }
        } else {
            Log.w(TAG, "Global Downlaoder is already initialized");
        }

        return mDownloader;
    }

    @Override
    public Observable<DownloadInfo> add(final DownloadReq downloadReq)
            throws IllegalArgumentException {

        if (downloadReq == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }

        // A request not yet added has id -1 and passes this check. Adding the same request again
        // while its entry remains returns null.
        if (mPairArray.get(downloadReq.getId()) != null) {
            Log.e(TAG, "Request " + downloadReq.getId() + " already in sequence.");
            return null;
        }

        synchronized (mPairArray) {
            downloadReq.setId(getDownloadId());

            final PublishSubject<DownloadInfo> publishSubject = PublishSubject.create();

            // BUFFER keeps emissions queued instead of dropping them when downstream is slower.
            final Observable<DownloadInfo> downloadObservable = Observable.create(
                    new DownloadAction.Builder(downloadReq.getId(),
                    downloadReq.getDownUri().toString())
                            .setLocalPath(downloadReq.getDestUri().toString())
                            .setCustomHeaders(downloadReq.getCustomHeaders())
                            .setRetryPolicy(downloadReq.getRetryPolicy())
                            .setDeleteLocalFileOnFailure(downloadReq.isDeleteOnFail())
                            .create(), Emitter.BackpressureMode.BUFFER);

            // Subscribing here starts the download at once, whether or not the caller ever
            // subscribes to the returned observable.
            final Subscription subscription = downloadObservable
                    .compose(RxLifecycle.<DownloadInfo, Event>bindUntilEvent(mLifecycleSubject, Event.STOP))
                    .publish(new Func1<Observable<DownloadInfo>, Observable<DownloadInfo>>() {
                        @Override
                        public Observable<DownloadInfo> call(Observable<DownloadInfo> shared) {
                            // Only progress (state 3) is rate-limited; other states always pass.
                            return Observable.merge(
                                    shared.filter(new Func1<DownloadInfo, Boolean>() {
                                        @Override
                                        public Boolean call(DownloadInfo info) {
                                            return info.getDownloadState() != 3;
                                        }
                                    }),
                                    shared.filter(new Func1<DownloadInfo, Boolean>() {
                                        @Override
                                        public Boolean call(DownloadInfo info) {
                                            // throttleFirst lets only the first progress event in
                                            // each 100 ms window through. For example, events at
                                            // 0, 30, 90 and 120 ms pass at 0 and 120.
                                            return info.getDownloadState() == 3;
                                        }
                                    }).throttleFirst(100, TimeUnit.MILLISECONDS));
                        }
                    })
                    .subscribeOn(mSubscribeScheduler)
                    .observeOn(mObserveScheduler)
                    .doOnUnsubscribe(new Action0() {
                        // If the entry is still present and not stopped, this is a normal end or a
                        // cancel(id) call, which unsubscribes before removing, so the entry is
                        // simply removed. Otherwise, when cancelAll has already removed it or
                        // release emitted STOP, the listener gets onFailed with CancelException.
                        @Override
                        public void call() {
                            synchronized (mPairArray) {
                                if (mPairArray.get(downloadReq.getId()) != null
                                        && mLifecycleSubject.getValue() != Event.STOP) {
                                    mPairArray.remove(downloadReq.getId());
                                } else {
                                    if (downloadReq.getListener() != null) {
                                        downloadReq.getListener().onFailed(downloadReq,
                                                new CancelException());
                                    }
                                }
                            }
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            publishSubject.onCompleted();
                        }
                    })
                    .subscribe(new Action1<DownloadInfo>() {
                                   @Override
                                   public void call(DownloadInfo downloadInfo) {

                                       // The subject gets each event before the listener does.
                                       publishSubject.onNext(downloadInfo);

                                       if (downloadReq.getListener() != null) {
                                           // State 1 calls onStart, 3 calls onProgress and 4 calls
                                           // onComplete. Any other state is only logged.
                                           switch (downloadInfo.getDownloadState()) {
                                               case 1:
                                                   downloadReq.getListener().onStart(downloadReq);
                                                   break;
                                               case 3:
                                                   downloadReq.getListener()
                                                           .onProgress(downloadReq,
                                                                   downloadInfo.getTotalBytes(),
                                                                   downloadInfo.getDownloadedBytes(),
                                                                   downloadInfo.getProgress());
                                                   break;
                                               case 4:
                                                   downloadReq.getListener().onComplete(downloadReq);
                                                   break;
                                               default:
                                                   Log.d(TAG, "Download(" + downloadReq.getId() + ")" + " ignore status = " + downloadInfo.getDownloadState());
                                                   break;
                                           }
                                       }
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {

                                       // Errors reach the caller's stream first, then onFailed.
                                       publishSubject.onError(throwable);

                                       if (downloadReq.getListener() != null) {
                                           downloadReq.getListener().onFailed(downloadReq,throwable);
                                       }
                                   }
                               }
                    );

            // The whole block holds the mPairArray lock, so a download that ends quickly blocks in
            // doOnUnsubscribe until this entry exists.
            mPairArray.put(downloadReq.getId(), new Pair<>(publishSubject, subscription));

            // A PublishSubject does not replay, so the caller sees only events emitted after its
            // subscription takes effect on the pool. The listener receives all of them.
            return publishSubject.compose(RxLifecycle.<DownloadInfo, Event>bindUntilEvent(mLifecycleSubject, Event.STOP))
                    .subscribeOn(mSubscribeScheduler)
                    .observeOn(mObserveScheduler);
        }
    }

    @Override
    public boolean cancel(int downloadId) {

        boolean bHasFind = false;

        synchronized (mPairArray) {
            // Returns false for an id that was never added or has already finished or been
            // cancelled.
            if (mPairArray.get(downloadId) != null) {
                mPairArray.get(downloadId).first.onError(new CancelException());
                mPairArray.get(downloadId).second.unsubscribe();
                mPairArray.remove(downloadId);
                bHasFind = true;
            }
        }

        return bHasFind;
    }

    @Override
    public void cancelAll() {

        synchronized (mPairArray) {

            // Walking backwards keeps removeAt(i) from shifting entries that have not been visited
            // yet.
            for (int i = mPairArray.size() - 1; i >= 0; i--) {
                Pair<PublishSubject, Subscription> downloadSequence = mPairArray.valueAt(i);
                mPairArray.removeAt(i);

                downloadSequence.first.onError(new CancelException());
                downloadSequence.second.unsubscribe();
            }
        }
    }

    @Override
    public void release() {
        // Entries are not removed here, and no code resets the subject to START, so the instance
        // cannot run downloads again.
        mLifecycleSubject.onNext(Event.STOP);
    }

    private int getDownloadId(){
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * Threads are named "DownloadThread #1", "#2" and so on, counting from 1 across all pools that
     * share this factory.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            String threadName = "DownloadThread #" + mCount.getAndIncrement();
            Log.d(TAG, "create thread: " + threadName);
            return new Thread(r, threadName);
        }
    };

    /**
     * Lifecycle values for mLifecycleSubject. Only STOP ends the bound streams.
     */
    private enum Event {
        START, STOP;

        Event() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
